package unnamed;

/**
 * The reader's mobile support indicator (9F7E) as a number: bit 0x02 set means the reader
 * requires the consumer device CVM, so no CVM is left for the point of interaction.
 */
public final class CvmCapability {
    public Number value;

    public CvmCapability(final Number value) {
        this.value = value;
    }
}
