/*
 * Holds one way a cardholder can be verified, deserialized by Gson from the keys id, type and
 * value. Equality and hashing both use all three fields.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class MeaAuthenticationMethod extends PaymentNetworkHolder {

    @SerializedName("id")
    private String identifier;

    @SerializedName("type")
    private Type type;

    @SerializedName("value")
    private String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance never equals a MeaAuthenticationMethod.
        if (o == null || MeaAuthenticationMethod.class != o.getClass()) {
            return false;
        }

        MeaAuthenticationMethod that = (MeaAuthenticationMethod) o;
        // With & all three comparisons always run. Null identifier and value are accepted,
        // as in hashCode.
        return Objects.equals(identifier, that.getId())
            & type == that.getType()
            & Objects.equals(value, that.getValue());
    }

    public String getId() {
        return identifier;
    }

    public MeaAuthenticationMethod.Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal methods give equal hashes even when
        // fields are null.
        return Objects.hash(identifier, type, value);
    }

    /**
     * Only id is required; a null type or value still passes validation.
     */
    public void validate() throws ResponseDataException {

        if (identifier == null) {
            throw new ResponseDataException("Authentication method id is null");
        }
    }

    @Keep
    public enum Type {
        TEXT_TO_CARDHOLDER_NUMBER,
        EMAIL_TO_CARDHOLDER_ADDRESS,
        CARDHOLDER_TO_CALL_AUTOMATED_NUMBER,
        CARDHOLDER_TO_CALL_MANNED_NUMBER,
        CARDHOLDER_TO_VISIT_WEBSITE,
        CARDHOLDER_TO_USE_ISSUER_MOBILE_APP,
        ISSUER_TO_CALL_CARDHOLDER_NUMBER
    }
}
