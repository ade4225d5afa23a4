/*
 * Exercises the contacts channel against the contacts provider registered before each test. It
 * covers create and createAll, filtered and limited getAll, update and updateAll, delete and
 * deleteAll, and the picker. Contacts are sent as nested maps: a name map with first and last, and
 * a list of phone maps, each with a number and a label type. Updates send back a map fetched with
 * get, whose metadata must survive the round trip; an update holding only an id is an error reply.
 * The picker replies asynchronously, so its tests start the call, answer the recorded pick intent,
 * then wait.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider2;

import io.flutter.plugin.common.BinaryMessenger.Reply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The "contacts" channel of ContactPlugin, on the contacts provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactPluginTest {
    private DartSide dart;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        dart = new DartSide();
    }

    /**
     * Each contact has exactly one mobile phone, and name and phones are its only keys.
     */
    private static Map<String, Object> contact(String first, String last, String number) {
        return Map.of("name", Map.of("first", first, "last", last),
                "phones", List.of(Map.of("number", number, "label", Map.of("type", "mobile"))));
    }

    private String create(String first, String last, String number) {
        // No account argument is sent; the reply value is the new id as a string.
        return (String) dart.call("contacts", "create", Map.of("contact", contact(first, last, number))).value;
    }

    private Map<?, ?> get(String id) {
        // Only name and phone are requested; withNumber copies whatever this returns, metadata
        // included, into an update.
        return (Map<?, ?>) dart.call("contacts", "get", Map.of("id", id, "properties", List.of("name", "phone"))).value;
    }

    private static String firstNumber(Map<?, ?> contact) {
        return (String) ((Map<?, ?>) ((List<?>) contact.get("phones")).get(0)).get("number");
    }

    private List<?> getAll(Map<String, Object> arguments) {
        return (List<?>) dart.call("contacts", "getAll", arguments).value;
    }

    /**
     * Collects displayName in reply order, so list comparisons also check the order getAll
     * returns.
     */
    private static List<Object> names(List<?> contacts) {
        List<Object> names = new ArrayList<>();
        for (Object c : contacts) {
            names.add(((Map<?, ?>) c).get("displayName"));
        }
        return names;
    }

    /** The contact with its first phone number replaced, as Dart sends it back for an update. */
    private static Map<String, Object> withNumber(Map<?, ?> fetched, String number) {
        Map<String, Object> changed = new HashMap<>();
        // Copies every fetched entry, keeping the id and metadata an update needs, then swaps only
        // the phones list.
        fetched.forEach((k, v) -> changed.put((String) k, v));
        changed.put("phones", List.of(Map.of("number", number, "label", Map.of("type", "work"))));
        return changed;
    }

    @Test
    public void createdContactIsReadBack() {
        Map<?, ?> contact = get(create("Ada", "Lovelace", "+27110000001"));
        assertEquals("Ada Lovelace", contact.get("displayName"));
        assertEquals("+27110000001", firstNumber(contact));
    }

    @Test
    public void createAllRepliesOneIdPerContact() {
        // createAll takes a contacts list and replies a list holding one id per contact: two
        // contacts in, two ids out.
        Reply reply = dart.call("contacts", "createAll",
                Map.of("contacts", List.of(contact("Ada", "Lovelace", "1"), contact("Alan", "Turing", "2"))));
        assertEquals(2, ((List<?>) reply.value).size());
        // An empty properties list still yields displayName, which is all that names reads.
        assertEquals(List.of("Ada Lovelace", "Alan Turing"), names(getAll(Map.of("properties", List.of()))));
    }

    @Test
    public void getAllFiltersByPhoneAndAccountAndLimits() {
        create("Grace", "Hopper", "+27110000003");
        create("Ada", "Lovelace", "+27110000001");
        dart.call("contacts", "create", Map.of("contact", contact("Alan", "Turing", "+27110000002"),
                "account", Map.of("name", "alan@example.com", "type", "com.example")));
        // The fragment 0002 appears in only one of the three numbers, so the phone filter must
        // match part of a number, not the whole.
        assertEquals(List.of("Alan Turing"), names(getAll(Map.of("properties", List.of("phone"), "filter", Map.of("phone", "0002")))));
        // Only this contact was created with the account, so the account filter excludes the two
        // created without one.
        assertEquals(List.of("Alan Turing"), names(getAll(Map.of("properties", List.of("phone"),
                "account", Map.of("name", "alan@example.com", "type", "com.example")))));
        // Three contacts exist but limit 2 cuts the list; the expected names imply display-name
        // order, dropping the alphabetically last.
        assertEquals(List.of("Ada Lovelace", "Alan Turing"), names(getAll(Map.of("properties", List.of(), "limit", 2))));
    }

    @Test
    public void updateReplacesTheFetchedProperties() {
        String id = create("Ada", "Lovelace", "+27110000001");
        Reply reply = dart.call("contacts", "update", Map.of("contact", withNumber(get(id), "+27110000009")));
        // The reply's toString is the failure message, so an error reply shows its code and
        // message.
        assertEquals(reply.toString(), Reply.Kind.SUCCESS, reply.kind);
        assertEquals("+27110000009", firstNumber(get(id)));
    }

    @Test
    public void updateKeepsTheDataRowOfAChangedEmail() {
        Map<String, Object> ada = new HashMap<>(contact("Ada", "Lovelace", "1"));
        ada.put("emails", List.of(Map.of("address", "ada@example.com", "label", Map.of("type", "home"))));
        String id = (String) dart.call("contacts", "create", Map.of("contact", ada)).value;
        Map<String, Object> args = Map.of("id", id, "properties", List.of("name", "email"));
        Map<?, ?> fetched = (Map<?, ?>) dart.call("contacts", "get", args).value;
        Map<?, ?> email = (Map<?, ?>) ((List<?>) fetched.get("emails")).get(0);
        // The fetched email carries metadata, and the update below must leave it unchanged while
        // the address changes.
        assertNotNull(email.get("metadata"));
        Map<String, Object> changedEmail = new HashMap<>();
        email.forEach((k, v) -> changedEmail.put((String) k, v));
        changedEmail.put("address", "ada@lovelace.example");
        Map<String, Object> changed = new HashMap<>();
        fetched.forEach((k, v) -> changed.put((String) k, v));
        changed.put("emails", List.of(changedEmail));
        // Sends the whole fetched contact, with only the email address changed.
        assertEquals(Reply.Kind.SUCCESS, dart.call("contacts", "update", Map.of("contact", changed)).kind);
        Map<?, ?> updated = (Map<?, ?>) ((List<?>) ((Map<?, ?>) dart.call("contacts", "get", args).value).get("emails")).get(0);
        assertEquals("ada@lovelace.example", updated.get("address"));
        assertEquals(email.get("metadata"), updated.get("metadata"));
    }

    @Test
    public void updateAllReplacesEachContact() {
        String ada = create("Ada", "Lovelace", "+27110000001");
        String alan = create("Alan", "Turing", "+27110000002");
        Reply reply = dart.call("contacts", "updateAll",
                Map.of("contacts", List.of(withNumber(get(ada), "11"), withNumber(get(alan), "22"))));
        assertEquals(reply.toString(), Reply.Kind.SUCCESS, reply.kind);
        assertEquals("11", firstNumber(get(ada)));
        assertEquals("22", firstNumber(get(alan)));
    }

    @Test
    public void deleteRemovesTheContact() {
        String id = create("Ada", "Lovelace", "+27110000001");
        dart.call("contacts", "delete", Map.of("id", id));
        // After delete, get replies an error whose message names the id.
        assertEquals("Contact with ID " + id + " not found", dart.call("contacts", "get", Map.of("id", id)).message);
    }

    @Test
    public void deleteAllRemovesEachContact() {
        String ada = create("Ada", "Lovelace", "1");
        String alan = create("Alan", "Turing", "2");
        create("Grace", "Hopper", "3");
        // Only the two listed ids go; the third contact remains.
        dart.call("contacts", "deleteAll", Map.of("ids", List.of(ada, alan)));
        assertEquals(List.of("Grace Hopper"), names(getAll(Map.of("properties", List.of()))));
    }

    @Test
    public void updateWithoutFetchedMetadataIsAnError() {
        String id = create("Ada", "Lovelace", "1");
        // A contact map holding only an id, without the fetched metadata, must be rejected.
        Reply reply = dart.call("contacts", "update", Map.of("contact", Map.of("id", id)));
        assertEquals(Reply.Kind.ERROR, reply.kind);
    }

    /**
     * Starts showPicker without waiting, because the reply comes only after an activity result.
     * reply[0] carries the pending reply out, and the pick intent the activity was asked to start
     * is returned.
     */
    private ShadowActivity.IntentForResult pick(Map<String, Object> arguments, Reply[] reply) {
        reply[0] = dart.messenger.callFromDart("contacts", "showPicker", arguments);
        ShadowActivity.IntentForResult asked = shadowOf(dart.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        return asked;
    }

    @Test
    public void pickedContactComesBackWithItsName() {
        String id = create("Ada", "Lovelace", "1");
        Reply[] reply = new Reply[1];
        ShadowActivity.IntentForResult asked = pick(Map.of(), reply);
        // Answers the pick with a contact URI whose last segment is the created id.
        shadowOf(dart.activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
        Map<?, ?> contact = (Map<?, ?>) DartSide.await(reply[0]).value;
        assertEquals(id, contact.get("id"));
        assertEquals("Ada Lovelace", contact.get("displayName"));
    }

    @Test
    public void pickWithPropertiesNeedsReadContacts() {
        String id = create("Ada", "Lovelace", "1");
        Reply[] reply = new Reply[1];
        ShadowActivity.IntentForResult asked = pick(Map.of("properties", List.of("phone")), reply);
        Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id));
        shadowOf(dart.activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        // Requesting properties through the picker needs READ_CONTACTS, which is not granted yet,
        // so this first pick replies an error.
        assertEquals(Reply.Kind.ERROR, DartSide.await(reply[0]).kind);

        // Once the permission is granted, the same pick with the same result replies the contact
        // with its phones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        asked = pick(Map.of("properties", List.of("phone")), reply);
        shadowOf(dart.activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertEquals("1", firstNumber((Map<?, ?>) DartSide.await(reply[0]).value));
    }
}
