/*
 * Turns an Item into a ContentProviderOperation. It builds a selection from the item's values with
 * "website" and passes that selection to ContactOperationBuilder2.build.
 */
package unnamed

import android.content.ContentProviderOperation
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
class ContactDeleteOperationFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function1<Item, ContentProviderOperation> {

    override fun invoke(item: Item): ContentProviderOperation {
        val selection = ContactOperationBuilder2.selectionFor(
            item.values,
            "website"
        )

        return ContactOperationBuilder2.build(selection)
    }

    companion object {
        /**
         * A single shared object. Its signature string names a no-argument method on Item, and the
         * arity is 1 because the Item is the receiver.
         */
        @JvmField
        val instance = ContactDeleteOperationFunction(
            1,
            Item::class.java,
            "toDeleteOperation",
            "toDeleteOperation()Landroid/content/ContentProviderOperation;",
            0
        )
    }
}
