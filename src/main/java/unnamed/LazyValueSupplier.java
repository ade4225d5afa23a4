/*
 * Supplier that parses the stored bytes with the delegate's parser, repeating the parse on every
 * call to get.
 */
package unnamed;

public final class LazyValueSupplier implements ValueSupplier {
   public final ByteString2 source;
   public final ProtoFileLocator delegate;

   public LazyValueSupplier(ProtoFileLocator delegate, ByteString2 source) {
      this.delegate = delegate;
      this.source = source;
   }

   @Override
   public final Object get() {
      return this.delegate.provider.parse(this.source.toByteArray());
   }
}
