package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.json.JsonUtil;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A claim with its data points and other formats.
 */
@Instrumented
public class Claim extends ClaimReference {

	/**
	 * Built once and shared by fromJson and toJson, so both use the same field mapping.
	 */
	private static final JsonAdapter<Claim> JSON_ADAPTER = JsonUtil.simple().adapter(Claim.class);
	/**
	 * The claim data points.
	 */
	private Map<SaltedData, SaltedData> claimData = Collections.emptyMap();
	/**
	 * A map of other data formats for this claim.
	 */
	private Map<String, Object> otherFormats = Collections.emptyMap();

	/**
	 * Creates a {@link Claim} from the given string.
	 *
	 * @param json The string to convert.
	 *
	 * @return A {@link Claim} representing the string.
	 *
	 * @throws IOException If an error occurs while parsing the string.
	 */
	public static Claim fromJson(String json) throws IOException {
		return JSON_ADAPTER.fromJson(json);
	}

	/**
	 * The copy shares this claim's claimData map rather than copying it. The otherFormats map is
	 * not carried over, so the copy's otherFormats stays empty.
	 */
	public Claim copy() {
		Claim claim = new Claim();
		this.copyFieldValues(claim);
		claim.setClaimData(this.claimData);
		return claim;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		// The ClaimReference fields are checked by the base class before the claim data and the
		// other formats.
		if (!super.equals(o)) return false;

		Claim claim = (Claim) o;
		return Objects.equals(claimData, claim.claimData) &&
				   Objects.equals(otherFormats, claim.otherFormats);
	}

	/**
	 * Gets the claim's data points.
	 *
	 * @return A map of key-value data points, both held as {@link SaltedData}.
	 */
	public Map<SaltedData, SaltedData> getClaimData() {
		return this.claimData;
	}

	/**
	 * Returns only the ClaimReference fields and drops both the claim data and the other formats.
	 */
	public ClaimReference getClaimReferenceForExpiry() {
		ClaimReference claimReference = new ClaimReference();
		this.copyFieldValues(claimReference);
		return claimReference;
	}

	/**
	 * Unwraps both sides to plain strings. Two keys that differ only in salt but share the data
	 * "name" collapse to one key, and toMap throws IllegalStateException. A null value data throws
	 * NullPointerException.
	 */
	public Map<String, String> getData() {
		return this.claimData.entrySet().stream()
							 .collect(Collectors.toMap(entry -> entry.getKey()
																	 .getData(),
									 entry -> entry.getValue()
												   .getData()));
	}

	public Map<String, Object> getOtherFormats() {
		return this.otherFormats;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), claimData, otherFormats);
	}

	public void setClaimData(Map<SaltedData, SaltedData> data) {
		// Null becomes an empty map, so getData and equals never see a null claimData.
		this.claimData = data == null ? Collections.emptyMap() : data;
	}

	public void setOtherFormats(Map<String, Object> otherFormats) {
		// Unlike claimData, this can be set to null.
		this.otherFormats = otherFormats;
	}

	@Override
	public String toJson() {
		return JSON_ADAPTER.toJson(this);
	}

	@Override
	public String toString() {
		// The otherFormats map is printed under the label additionalData.
		return "Claim{" + "id=" + this.id + ", version=" + this.version + ", issuer=" + this.issuer + ", subject=" +
				this.subject + ", holder=" + this.holder + ", referenceClaimId=" + this.referenceClaimId + ", claimData=" +
				this.claimData + ", additionalData=" + this.otherFormats + ", createDate=" + this.createDate +
				", dataJson='" + this.dataJson + '\'' + ", dataSignature='" + this.dataSignature + '\'' +
				", dataHash='" + this.dataHash + '\'' + ", partitionId='" + this.partitionId + '\'' +
				", idExpiries=" + this.idExpiries + '}';
	}
}
