/*
 * Carries six strings from a first server step, named for SRP values: B, the salt s, the prime N,
 * the generator g, the hash H and the protocol version. Nothing here parses or checks them; they
 * are stored and returned as given. equals and hashCode compare every field by value, treating two
 * nulls as equal, and toString skips null fields.
 */
package com.dalralix.auth.client.response;

public class Step1ServerResponse {

    private String serverPublicValueB;
    private String saltS;
    private String safePrimeN;
    private String correspondingGeneratorG;
    private String hashAlgorithmH;
    private String srpProtocolVersion;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public Step1ServerResponse() {
    }

    /**
     * The parameter order is B, s, N, g, H, then version. All six are Strings, so swapping two
     * arguments compiles without error.
     */
    public Step1ServerResponse(String serverPublicValueB, String saltS, String safePrimeN, String correspondingGeneratorG, String hashAlgorithmH, String srpProtocolVersion) {
        this.serverPublicValueB = serverPublicValueB;
        this.saltS = saltS;
        this.safePrimeN = safePrimeN;
        this.correspondingGeneratorG = correspondingGeneratorG;
        this.hashAlgorithmH = hashAlgorithmH;
        this.srpProtocolVersion = srpProtocolVersion;
    }

    public String getServerPublicValueB() {
        return serverPublicValueB;
    }

    public void setServerPublicValueB(String serverPublicValueB) {
        this.serverPublicValueB = serverPublicValueB;
    }

    public String getSaltS() {
        return saltS;
    }

    public void setSaltS(String saltS) {
        this.saltS = saltS;
    }

    public String getSafePrimeN() {
        return safePrimeN;
    }

    public void setSafePrimeN(String safePrimeN) {
        this.safePrimeN = safePrimeN;
    }

    public String getCorrespondingGeneratorG() {
        return correspondingGeneratorG;
    }

    public void setCorrespondingGeneratorG(String correspondingGeneratorG) {
        this.correspondingGeneratorG = correspondingGeneratorG;
    }

    public String getHashAlgorithmH() {
        return hashAlgorithmH;
    }

    public void setHashAlgorithmH(String hashAlgorithmH) {
        this.hashAlgorithmH = hashAlgorithmH;
    }

    public String getSrpProtocolVersion() {
        return srpProtocolVersion;
    }

    public void setSrpProtocolVersion(String srpProtocolVersion) {
        this.srpProtocolVersion = srpProtocolVersion;
    }

    /**
     * The hash is built from all six fields in alphabetical order, which is not the field order.
     */
    @Override
    public int hashCode() {
        // With all fields null the hash is 31^6 = 887503681, which still fits in an int.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((correspondingGeneratorG == null) ? 0 : correspondingGeneratorG.hashCode());
        result = prime * result + ((hashAlgorithmH == null) ? 0 : hashAlgorithmH.hashCode());
        result = prime * result + ((safePrimeN == null) ? 0 : safePrimeN.hashCode());
        result = prime * result + ((saltS == null) ? 0 : saltS.hashCode());
        result = prime * result + ((serverPublicValueB == null) ? 0 : serverPublicValueB.hashCode());
        result = prime * result + ((srpProtocolVersion == null) ? 0 : srpProtocolVersion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Step1ServerResponse.
        if (getClass() != obj.getClass())
            return false;

        // Fields are checked in the same alphabetical order as in hashCode, and the first mismatch
        // returns false.
        Step1ServerResponse other = (Step1ServerResponse) obj;
        if (correspondingGeneratorG == null) {
            if (other.correspondingGeneratorG != null)
                return false;
        } else if (!correspondingGeneratorG.equals(other.correspondingGeneratorG))
            return false;
        if (hashAlgorithmH == null) {
            if (other.hashAlgorithmH != null)
                return false;
        } else if (!hashAlgorithmH.equals(other.hashAlgorithmH))
            return false;
        if (safePrimeN == null) {
            if (other.safePrimeN != null)
                return false;
        } else if (!safePrimeN.equals(other.safePrimeN))
            return false;
        if (saltS == null) {
            if (other.saltS != null)
                return false;
        } else if (!saltS.equals(other.saltS))
            return false;
        if (serverPublicValueB == null) {
            if (other.serverPublicValueB != null)
                return false;
        } else if (!serverPublicValueB.equals(other.serverPublicValueB))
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
        builder.append("Step1ServerResponse [");
        // Fields print in declaration order, not hash order. Every non-null field except the
        // version is followed by ", ", so a null version leaves ", " just before "]".
        if (serverPublicValueB != null) {
            builder.append("serverPublicValueB=");
            builder.append(serverPublicValueB);
            builder.append(", ");
        }
        if (saltS != null) {
            builder.append("saltS=");
            builder.append(saltS);
            builder.append(", ");
        }
        if (safePrimeN != null) {
            builder.append("safePrimeN=");
            builder.append(safePrimeN);
            builder.append(", ");
        }
        if (correspondingGeneratorG != null) {
            builder.append("correspondingGeneratorG=");
            builder.append(correspondingGeneratorG);
            builder.append(", ");
        }
        if (hashAlgorithmH != null) {
            builder.append("hashAlgorithmH=");
            builder.append(hashAlgorithmH);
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
