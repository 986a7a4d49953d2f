/*
 * A mutable bean for a claim's registered fields, converted to and from JSON through one shared
 * adapter from JsonUtil.simple(). The copy constructor delegates to copyFieldValues, which a
 * subclass can override to copy its own fields as well. The copy is shallow and shares the
 * SaltedData objects and the expiry list. equals and hashCode use every field and require the same
 * class, while toString prints only some of the fields.
 */
package com.teltatec.did.sdk.types;

import com.squareup.moshi.JsonAdapter;
import com.teltatec.did.sdk.json.JsonUtil;

import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * The signed, registered part of a claim, without its data points: enough to verify the claim
 * and to expire it.
 */
public class ClaimReference {
	/**
	 * Built once when the class loads, from the simple() set-up, so the SaltedData, UUID and
	 * Instant members use the adapters registered there.
	 */
	private static final JsonAdapter<ClaimReference> JSON_ADAPTER = JsonUtil.simple().adapter(ClaimReference.class);

	protected UUID id;
	/**
	 * Because this is a primitive, it reads as 0 when the JSON leaves it out, while the other
	 * fields stay null.
	 */
	protected int version;
	protected SaltedData issuer;
	protected SaltedData subject;
	protected SaltedData holder;
	protected SaltedData referenceClaimId;
	protected Instant createDate;
	protected String dataJson;
	protected String dataSignature;
	protected String dataHash;
	protected String partitionId;
	/**
	 * Null when the claim has no expiries, and a copy shares this same list rather than
	 * duplicating it.
	 */
	protected List<ExpirationSignature> idExpiries;

	public ClaimReference() {
	}

	public ClaimReference(ClaimReference other) {
		// other's copyFieldValues does the copying, so other's class decides which fields are
		// copied, and a null other throws NullPointerException.
		other.copyFieldValues(this);
	}

	public static ClaimReference fromJson(String json) throws IOException {
		// Returns null for the JSON literal null and throws on malformed input.
		return JSON_ADAPTER.fromJson(json);
	}

	/**
	 * Assigns each field by reference, so the target shares every mutable member with this object;
	 * a subclass that adds fields overrides this method and calls super.
	 */
	protected void copyFieldValues(ClaimReference target) {
		target.id = id;
		target.version = version;
		target.issuer = issuer;
		target.subject = subject;
		target.holder = holder;
		target.referenceClaimId = referenceClaimId;
		target.createDate = createDate;
		target.dataJson = dataJson;
		target.dataSignature = dataSignature;
		target.dataHash = dataHash;
		target.partitionId = partitionId;
		target.idExpiries = idExpiries;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public SaltedData getIssuer() {
		return issuer;
	}

	public void setIssuer(SaltedData issuer) {
		this.issuer = issuer;
	}

	/**
	 * The subject of a claim is its holder unless set apart.
	 */
	public SaltedData getSubject() {
		// A claim with holder H and no subject therefore reports H, but equals, hashCode and
		// toJson still use the raw subject field, which may be null.
		return subject != null ? subject : holder;
	}

	public void setSubject(SaltedData subject) {
		this.subject = subject;
	}

	public SaltedData getHolder() {
		return holder;
	}

	public void setHolder(SaltedData holder) {
		this.holder = holder;
	}

	public SaltedData getReferenceClaimId() {
		return referenceClaimId;
	}

	public void setReferenceClaimId(SaltedData referenceClaimId) {
		this.referenceClaimId = referenceClaimId;
	}

	public Instant getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Instant createDate) {
		this.createDate = createDate;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}

	public String getDataSignature() {
		return dataSignature;
	}

	public void setDataSignature(String dataSignature) {
		this.dataSignature = dataSignature;
	}

	public String getDataHash() {
		return dataHash;
	}

	public void setDataHash(String dataHash) {
		this.dataHash = dataHash;
	}

	public String getPartitionId() {
		return partitionId;
	}

	public void setPartitionId(String partitionId) {
		this.partitionId = partitionId;
	}

	public List<ExpirationSignature> getIdExpiries() {
		return idExpiries;
	}

	public void setIdExpiries(List<ExpirationSignature> idExpiries) {
		this.idExpiries = idExpiries;
	}

	public String toJson() {
		// Moshi's class adapter reads the fields directly, so it writes the raw subject rather
		// than getSubject(), and by default it leaves out any field that is null.
		return JSON_ADAPTER.toJson(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Using getClass() instead of instanceof means a ClaimReference is never equal to a
		// subclass instance, even when every field matches.
		if (o == null || getClass() != o.getClass()) return false;
		ClaimReference that = (ClaimReference) o;
		return version == that.version && Objects.equals(id, that.id) && Objects.equals(issuer, that.issuer)
				&& Objects.equals(subject, that.subject) && Objects.equals(holder, that.holder)
				&& Objects.equals(referenceClaimId, that.referenceClaimId) && Objects.equals(createDate, that.createDate)
				&& Objects.equals(dataJson, that.dataJson) && Objects.equals(dataSignature, that.dataSignature)
				&& Objects.equals(dataHash, that.dataHash) && Objects.equals(partitionId, that.partitionId)
				&& Objects.equals(idExpiries, that.idExpiries);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal objects always get equal
		// hashes.
		return Objects.hash(id, version, issuer, subject, holder, referenceClaimId, createDate, dataJson, dataSignature,
				dataHash, partitionId, idExpiries);
	}

	@Override
	public String toString() {
		// Leaves out the subject, reference claim id, data JSON and data signature, so two unequal
		// objects can print the same.
		return "ClaimReference{id=" + id + ", version=" + version + ", issuer=" + issuer + ", holder=" + holder
				+ ", createDate=" + createDate + ", dataHash='" + dataHash + "', partitionId='" + partitionId
				+ "', idExpiries=" + idExpiries + '}';
	}
}
