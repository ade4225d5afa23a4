/*
 * Exercises the contact_groups channel against the contacts provider that setUp registers, along
 * with a new DartSide, before each test. Groups are created under one fixed account, then read
 * back, listed, renamed, deleted and given members. The members are created through the contacts
 * channel. The helpers cast raw reply values to the map, list and string shapes Dart receives, and
 * each test builds its own data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider2;

import io.flutter.plugin.common.BinaryMessenger.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "contact_groups" channel of ContactPlugin, on the contacts provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {
    /**
     * Sent as the account of every group and contact created here, and expected back unchanged as
     * a group's account map.
     */
    private static final Map<String, Object> ACCOUNT = Map.of("name", "ada@example.com", "type", "com.example");
    private DartSide dart;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        dart = new DartSide();
    }

    private String createGroup(String name) {
        // create replies a map whose id entry holds the new group's id as a string; other entries
        // are ignored here.
        return (String) ((Map<?, ?>) dart.call("contact_groups", "create", Map.of("name", name, "account", ACCOUNT)).value).get("id");
    }

    private String createContact(String first) {
        Map<String, Object> contact = Map.of("name", Map.of("first", first));
        // Unlike the groups channel, contacts create replies the new contact's id directly as a
        // string.
        return (String) dart.call("contacts", "create", Map.of("contact", contact, "account", ACCOUNT)).value;
    }

    private Map<?, ?> get(String groupId) {
        // withContactCount true asks for a contactCount entry; a missing group replies null, which
        // deleteRemovesTheGroup relies on.
        return (Map<?, ?>) dart.call("contact_groups", "get", Map.of("groupId", groupId, "withContactCount", true)).value;
    }

    /**
     * Keeps reply order, so assertions on the result check ordering as well as membership.
     */
    private static List<Object> names(Object groups) {
        List<Object> names = new ArrayList<>();
        for (Object g : (List<?>) groups) {
            names.add(((Map<?, ?>) g).get("name"));
        }
        return names;
    }

    @Test
    public void createdGroupIsReadBackWithItsAccount() {
        Map<?, ?> group = get(createGroup("Family"));
        assertEquals("Family", group.get("name"));
        assertEquals(ACCOUNT, group.get("account"));
        assertEquals(0, group.get("contactCount"));
    }

    @Test
    public void getAllListsTheGroupsByName() {
        createGroup("Work");
        createGroup("Family");
        // Work is created first yet Family is expected first, so getAll must sort by name rather
        // than by creation.
        assertEquals(List.of("Family", "Work"), names(dart.call("contact_groups", "getAll", Map.of()).value));
    }

    @Test
    public void updateRenamesTheGroup() {
        String id = createGroup("Family");
        dart.call("contact_groups", "update", Map.of("groupId", id, "name", "Kin"));
        assertEquals("Kin", get(id).get("name"));
    }

    @Test
    public void deleteRemovesTheGroup() {
        String id = createGroup("Family");
        assertEquals(Reply.Kind.SUCCESS, dart.call("contact_groups", "delete", Map.of("groupId", id)).kind);
        assertNull(get(id));
    }

    @Test
    public void membersAreAddedListedAndRemoved() {
        String family = createGroup("Family");
        String ada = createContact("Ada");
        String alan = createContact("Alan");
        assertEquals(Reply.Kind.SUCCESS,
                dart.call("contact_groups", "addContacts", Map.of("groupId", family, "contactIds", List.of(ada, alan))).kind);
        assertEquals(2, get(family).get("contactCount"));
        // getOf lists the groups a contact belongs to; after removal it must still be a list, only
        // empty, since names casts it.
        assertEquals(List.of("Family"), names(dart.call("contact_groups", "getOf", Map.of("contactId", ada)).value));

        dart.call("contact_groups", "removeContacts", Map.of("groupId", family, "contactIds", List.of(ada)));
        assertEquals(1, get(family).get("contactCount"));
        assertEquals(List.of(), names(dart.call("contact_groups", "getOf", Map.of("contactId", ada)).value));
    }

    @Test
    public void missingGroupIsAnError() {
        // The two methods report a missing group differently: update with a fixed message,
        // addContacts with the id appended.
        assertEquals("Group not found or could not be updated",
                dart.call("contact_groups", "update", Map.of("groupId", "404", "name", "x")).message);
        assertEquals("Group not found: 404",
                dart.call("contact_groups", "addContacts", Map.of("groupId", "404", "contactIds", List.of("1"))).message);
    }
}
