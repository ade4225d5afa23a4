// Stand-in for Play services' startSmsUserConsent remote call (library fragment): the phone number it is for.
package unnamed;

public final class ConsentCall {
    public String phoneNumber;
}
