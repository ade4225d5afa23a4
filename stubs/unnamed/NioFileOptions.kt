// Stand-in for the NIO option helpers of okio's NioSystemFileSystem (CopyOptions, ReadAttributesOptions, LinkOptions).
package unnamed

import java.nio.file.CopyOption
import java.nio.file.LinkOption
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes

object CopyOptions {
    fun moveOption(): CopyOption = StandardCopyOption.REPLACE_EXISTING
}

object ReadAttributesOptions {
    fun attributesType(): Class<BasicFileAttributes> = BasicFileAttributes::class.java
}

object LinkOptions {
    fun options(): Array<LinkOption> = arrayOf(LinkOption.NOFOLLOW_LINKS)
}
