/*
 * Extension schema for generated lite messages that works on an ExtendableMessage's extensions
 * field. Reads return the current set directly, while getMutableExtensions first swaps in a clone
 * whenever the set is immutable. clearExtensions marks the current set immutable, so the next
 * mutable request clones it.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class MessageExtensionSchema extends ExtensionSchemaBase<GeneratedLite.ExtensionKey> {
    @Override // unnamed.ExtensionSchemaBase
    public final void checkKey(Map.Entry entry) {
        ((GeneratedLite.ExtensionKey) entry.getKey()).getClass();
    }

    @Override // unnamed.ExtensionSchemaBase
    public final ExtensionFieldSet<GeneratedLite.ExtensionKey> getExtensions(Object obj) {
        return ((GeneratedLite.ExtendableMessage) obj).extensions;
    }

    @Override // unnamed.ExtensionSchemaBase
    public final ExtensionFieldSet<GeneratedLite.ExtensionKey> getMutableExtensions(Object obj) {
        GeneratedLite.ExtendableMessage message = (GeneratedLite.ExtendableMessage) obj;
        ExtensionFieldSet<GeneratedLite.ExtensionKey> extensions = message.extensions;
        // Copy-on-write: an immutable set may be shared, so edits go to a private clone that
        // replaces it on the message.
        if (extensions.isImmutable) {
            message.extensions = extensions.clone();
        }
        return message.extensions;
    }

    @Override // unnamed.ExtensionSchemaBase
    public final boolean isExtensionContainer(MessageLite message) {
        // instanceof is false for null, so a null message is not treated as an extension
        // container.
        return message instanceof GeneratedLite.ExtendableMessage;
    }

    @Override // unnamed.ExtensionSchemaBase
    public final void clearExtensions(Object obj) {
        ((GeneratedLite.ExtendableMessage) obj).extensions.makeImmutable();
    }

    @Override // unnamed.ExtensionSchemaBase
    public final void serializeField(Map.Entry entry) throws IOException {
        ((GeneratedLite.ExtensionKey) entry.getKey()).getClass();
        throw null;
    }
}
