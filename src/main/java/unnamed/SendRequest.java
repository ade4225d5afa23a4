/*
 * Immutable value that bundles the five parts of a send: the transport context, the transport
 * name, the event, a transformer that produces bytes, and the encoding. equals, hashCode and
 * toString all use every field, so two requests built from equal parts are interchangeable as map
 * keys.
 */
package unnamed;

public final class SendRequest {
    public final TransportContextData transportContext;
    public final String transportName;
    public final TransportEvent event;
    /**
     * The constructor takes a raw EventTransformer, so the input type is not checked when it is
     * assigned.
     */
    public final EventTransformer<?, byte[]> transformer;
    public final EventEncoding encoding;

    /**
     * No argument is checked; a null field makes equals and hashCode throw NullPointerException
     * later.
     */
    public SendRequest(
            TransportContextData transportContext,
            String transportName,
            TransportEvent event,
            EventTransformer transformer,
            EventEncoding encoding) {
        this.transportContext = transportContext;
        this.transportName = transportName;
        this.event = event;
        this.transformer = transformer;
        this.encoding = encoding;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SendRequest)) {
            return false;
        }
        SendRequest other = (SendRequest) obj;
        // Fields are compared in declaration order and evaluation stops at the first mismatch.
        return this.transportContext.equals(other.transportContext) && this.transportName.equals(other.transportName) && this.event.equals(other.event) && this.transformer.equals(other.transformer) && this.encoding.equals(other.encoding);
    }

    @Override
    public final int hashCode() {
        // Starts with the context hash xor 1000003, then for each later field multiplies by
        // 1000003 and xors that field's hash; int overflow wraps.
        return ((((((((this.transportContext.hashCode() ^ 1000003) * 1000003) ^ this.transportName.hashCode()) * 1000003) ^ this.event.hashCode()) * 1000003) ^ this.transformer.hashCode()) * 1000003) ^ this.encoding.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SendRequest{transportContext=");
        sb.append(this.transportContext);
        sb.append(", transportName=");
        sb.append(this.transportName);
        sb.append(", event=");
        sb.append(this.event);
        sb.append(", transformer=");
        sb.append(this.transformer);
        sb.append(", encoding=");
        sb.append(this.encoding);
        sb.append("}");
        return sb.toString();
    }
}
