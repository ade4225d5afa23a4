package unnamed;

/**
 * What a card profile supports, as ProfileSession reads it from the profile.
 */
public final class ProfileFlags {
    public boolean contactlessSupported;
    public boolean primaryAidValid;
    public boolean alternateAidValid;
    public boolean magstripeValid;
    public boolean transitSupported;
    public boolean usAipMaskSupported;
    public boolean dsrpSupported;
    public boolean qrcSupported;
    public boolean transactionIdRequired;
}
