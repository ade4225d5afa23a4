// Stand-in for a contact-picker request of a plugin fragment: the request code its caller reads.
package unnamed;

public class ContactPickRequest {
    public int requestCode;
}
