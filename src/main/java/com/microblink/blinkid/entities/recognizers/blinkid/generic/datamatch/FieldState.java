package com.microblink.blinkid.entities.recognizers.blinkid.generic.datamatch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.microblink.blinkid.entities.recognizers.blinkid.DataMatchState;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Represents state of the data match field, i.e. specific {@link DataMatchField}
 * and {@link DataMatchState}.
 */
@Instrumented
public class FieldState implements Parcelable {

    private final DataMatchField fieldType;
    private final DataMatchState state;

    public FieldState(DataMatchField fieldType, DataMatchState state) {
        this.fieldType = fieldType;
        this.state = state;
    }

    @Keep
    @NonNull
    public static FieldState createFromNative(int ordinalFieldType, int ordinalState) {
        return new FieldState(
                DataMatchField.values()[ordinalFieldType],
                DataMatchState.values()[ordinalState]
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the {@link DataMatchField}.
     *
     * @return the DataMatchField for which {@link #getState()} can be obtained.
     */
    public DataMatchField getFieldType() {
        return fieldType;
    }

    /**
     * Gets the {@link DataMatchState} for data field obtained with {@link #getFieldType()}.
     *
     * @return the state of the data field.
     */
    public DataMatchState getState() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Ordinals go out field type first, then state, the order the Parcel constructor reads
        // them. Swapping either side mixes up the two enums or throws.
        parcel.writeInt(fieldType.ordinal());
        parcel.writeInt(state.ordinal());
    }

    public static final Creator<FieldState> CREATOR = new Creator<FieldState>() {
        @Override
        public FieldState createFromParcel(Parcel parcel) {
            return new FieldState(parcel);
        }

        @Override
        public FieldState[] newArray(int size) {
            return new FieldState[size];
        }
    };

    /**
     * Reads field type then state to match writeToParcel. A parcel written with a different
     * constant order in either enum maps to the wrong constant or throws.
     */
    FieldState(Parcel parcel) {
        this.fieldType = DataMatchField.values()[parcel.readInt()];
        this.state = DataMatchState.values()[parcel.readInt()];
    }
}
