/*
 * Holds two strings from a second server step: the server evidence value M2 and the protocol
 * version. Like Step1ServerResponse, it is a mutable bean whose equals and hashCode cover both
 * fields by value. Its toString omits null fields.
 */
package com.dalralix.auth.client.response;

public class Step2ServerResponse {

    private String serverEvidenceMessageM2;
    private String srpProtocolVersion;

    public Step2ServerResponse() {
    }

    public Step2ServerResponse(String serverEvidenceMessageM2, String srpProtocolVersion) {
        this.serverEvidenceMessageM2 = serverEvidenceMessageM2;
        this.srpProtocolVersion = srpProtocolVersion;
    }

    public String getServerEvidenceMessageM2() {
        return serverEvidenceMessageM2;
    }

    public void setServerEvidenceMessageM2(String serverEvidenceMessageM2) {
        this.serverEvidenceMessageM2 = serverEvidenceMessageM2;
    }

    public String getSrpProtocolVersion() {
        return srpProtocolVersion;
    }

    public void setSrpProtocolVersion(String srpProtocolVersion) {
        this.srpProtocolVersion = srpProtocolVersion;
    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 961. With only the version "1" set it is 31*31 +
        // "1".hashCode() = 961 + 49 = 1010.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((serverEvidenceMessageM2 == null) ? 0 : serverEvidenceMessageM2.hashCode());
        result = prime * result + ((srpProtocolVersion == null) ? 0 : srpProtocolVersion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never compares equal to this
        // class.
        if (getClass() != obj.getClass())
            return false;

        Step2ServerResponse other = (Step2ServerResponse) obj;
        if (serverEvidenceMessageM2 == null) {
            if (other.serverEvidenceMessageM2 != null)
                return false;
        } else if (!serverEvidenceMessageM2.equals(other.serverEvidenceMessageM2))
            return false;
        if (srpProtocolVersion == null) {
            if (other.srpProtocolVersion != null)
                return false;
        } else if (!srpProtocolVersion.equals(other.srpProtocolVersion))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Step2ServerResponse [");
        // Only M2 is followed by ", ". With M2 set and the version null, the output is
        // "Step2ServerResponse [serverEvidenceMessageM2=x, ]".
        if (serverEvidenceMessageM2 != null) {
            builder.append("serverEvidenceMessageM2=");
            builder.append(serverEvidenceMessageM2);
            builder.append(", ");
        }
        if (srpProtocolVersion != null) {
            builder.append("srpProtocolVersion=");
            builder.append(srpProtocolVersion);
        }
        builder.append("]");
        return builder.toString();
    }
}
