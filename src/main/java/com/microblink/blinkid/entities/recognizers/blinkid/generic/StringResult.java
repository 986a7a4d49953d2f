/*
 * Holds one recognized string per alphabet, with its location rectangle and document side, in
 * parallel arrays indexed by AlphabetType ordinal. The public constructor turns integer side codes
 * into Side values, where -1 means no side. writeToParcel and the Parcel constructor convert back
 * and forth in the same order: strings, rectangles, side count, side codes. value() and toString()
 * give combined views over all the strings.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.geometry.Rectangle;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * String recognition result.
 *
 * String result has {@link #toString()} method overridden and can be used directly in string
 * contexts.
 */
@Instrumented
public class StringResult implements Parcelable {

    // special strings indexed by AlphabetType
    private final String[] strings;

    // low level string value location indexed by AlphabetType
    private final Rectangle[] rectangles;
    /**
     * Side per alphabet entry, parallel to strings and rectangles; a null entry means no side was
     * given.
     */
    private final Side[] sides;

    @Keep
    public StringResult(String[] strings, Rectangle[] rectangles, int[] sides) {
        this.strings = strings;
        this.rectangles = rectangles;
        Side[] sideArray = new Side[sides.length];
        // -1 is null
        for (int i = 0; i < sides.length; ++i) {
            if (sides[i] == -1) {
                sideArray[i] = null;
            } else {
                // Any other code is used as a Side ordinal, so 0 gives Front and 1 gives Back; any
                // other value throws ArrayIndexOutOfBoundsException.
                sideArray[i] = Side.values()[sides[i]];
            }
        }
        this.sides = sideArray;
    }

    public boolean isEmpty() {
        // True when no alphabet holds a non-empty string, as decided by value().
        return value().isEmpty();
    }

    /**
     * Gets the value of string in specified alphabet type.
     *
     * @param type specified alphabet type.
     * @return value of the string in specified alphabet.
     */
    @NonNull
    public String value(AlphabetType type) {
        return strings[type.ordinal()];
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String string : strings) {
            // Null and empty entries are skipped, so {"A", "", "B"} yields "A\nB".
            if (string == null || string.isEmpty()) {
                continue;
            }
            builder.append(string);
            builder.append("\n");
        }
        if (builder.length() != 0) {
            // Drops the trailing newline left after the last appended entry.
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Gets the first non-empty alphabet value of the string.
     */
    @NonNull
    public String value() {
        for (String string : strings) {
            if (string.isEmpty()) {
                continue;
            }
            // Returns the earliest non-empty entry in AlphabetType order; if every entry is empty
            // the result is "".
            return string;
        }
        return "";
    }

    @Nullable
    public Rectangle location(AlphabetType type) {
        return rectangles[type.ordinal()];
    }

    @Nullable
    public Side side(AlphabetType type) {
        return sides[type.ordinal()];
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor.
     */
    public static final Creator<StringResult> CREATOR = new Creator<StringResult>() {
        @Override
        public StringResult createFromParcel(Parcel in) {
            return new StringResult(in);
        }

        @Override
        public StringResult[] newArray(int size) {
            return new StringResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(strings);
        dest.writeParcelableArray(rectangles, flags);
        int[] sideNum = new int[sides.length];

        // null is -1
        for (int i = 0; i < sides.length; i++) {
            if (sides[i] == null) {
                sideNum[i] = -1;
            } else {
                sideNum[i] = sides[i].ordinal();
            }
        }
        // The length is written before the array so the Parcel constructor can size its buffer for
        // readIntArray.
        dest.writeInt(sides.length);
        dest.writeIntArray(sideNum);
    }


    StringResult(Parcel in) {
        strings = in.createStringArray();
        // readParcelableArray returns Parcelable[], so each element is cast into a new Rectangle
        // array.
        Parcelable[] parcelables = in.readParcelableArray(Rectangle.class.getClassLoader());
        rectangles = new Rectangle[parcelables.length];
        for (int i = 0; i < rectangles.length; i++) {
            rectangles[i] = (Rectangle) parcelables[i];
        }
        int sideLength = in.readInt();
        int[] sideNum = new int[sideLength];
        in.readIntArray(sideNum);
        sides = new Side[sideLength];

        // null is -1
        for (int i = 0; i < sideNum.length; i++) {
            // Same -1 to null decoding as the public constructor.
            if (sideNum[i] == -1) {
                sides[i] = null;
            } else {
                sides[i] = Side.values()[sideNum[i]];
            }
        }
    }

}
