/*
 * Combines three roles in one class. As a TransactionCredentialsManager, both of its checks answer
 * false. As a ValueProvider, its result depends on the kind passed to the constructor. Its
 * configure step fills an EncoderRegistry with one encoder per record class. The companion object
 * holds shared instances for kinds 1, 3 and 4, helpers that wrap sinks, sources, sockets and input
 * streams in buffered or timeout-carrying adapters, and two exception utilities. Nothing here
 * depends on call order, and configure only touches the registry it is given.
 */
package unnamed

import com.sylatix.mchipengine.walletinterface.walletcallbacks.TransactionCredentialsManager
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionRange
import java.io.IOException
import java.io.InputStream
import java.net.Socket

/**
 * kind only selects the branch in provideValue; the credentials checks ignore it.
 */
class CredentialsManager(val kind: Int) : ValueProvider, TransactionCredentialsManager {
    /**
     * Answers false for every range and scope, null included, so callers always get the negative
     * case.
     */
    override fun areUmdCredentialsSubjectToCvmFor(
        transactionRange: TransactionRange?,
        credentialsScope: CredentialsScope?
    ): Boolean {
        return false
    }

    /**
     * Registers 141 record classes, Record1 through Record141, each paired with the INSTANCE
     * singleton of its matching encoder. Calling it again repeats every registration, and how the
     * registry treats an existing entry is up to EncoderRegistry.
     */
    fun configure(registry: EncoderRegistry) {
        registry.registerEncoder(Record1::class.java, Record1Encoder.INSTANCE)
        registry.registerEncoder(Record2::class.java, Record2Encoder.INSTANCE)
        registry.registerEncoder(Record3::class.java, Record3Encoder.INSTANCE)
        registry.registerEncoder(Record4::class.java, Record4Encoder.INSTANCE)
        registry.registerEncoder(Record5::class.java, Record5Encoder.INSTANCE)
        registry.registerEncoder(Record6::class.java, Record6Encoder.INSTANCE)
        registry.registerEncoder(Record7::class.java, Record7Encoder.INSTANCE)
        registry.registerEncoder(Record8::class.java, Record8Encoder.INSTANCE)
        registry.registerEncoder(Record9::class.java, Record9Encoder.INSTANCE)
        registry.registerEncoder(Record10::class.java, Record10Encoder.INSTANCE)
        registry.registerEncoder(Record11::class.java, Record11Encoder.INSTANCE)
        registry.registerEncoder(Record12::class.java, Record12Encoder.INSTANCE)
        registry.registerEncoder(Record13::class.java, Record13Encoder.INSTANCE)
        registry.registerEncoder(Record14::class.java, Record14Encoder.INSTANCE)
        registry.registerEncoder(Record15::class.java, Record15Encoder.INSTANCE)
        registry.registerEncoder(Record16::class.java, Record16Encoder.INSTANCE)
        registry.registerEncoder(Record17::class.java, Record17Encoder.INSTANCE)
        registry.registerEncoder(Record18::class.java, Record18Encoder.INSTANCE)
        registry.registerEncoder(Record19::class.java, Record19Encoder.INSTANCE)
        registry.registerEncoder(Record20::class.java, Record20Encoder.INSTANCE)
        registry.registerEncoder(Record21::class.java, Record21Encoder.INSTANCE)
        registry.registerEncoder(Record22::class.java, Record22Encoder.INSTANCE)
        registry.registerEncoder(Record23::class.java, Record23Encoder.INSTANCE)
        registry.registerEncoder(Record24::class.java, Record24Encoder.INSTANCE)
        registry.registerEncoder(Record25::class.java, Record25Encoder.INSTANCE)
        registry.registerEncoder(Record26::class.java, Record26Encoder.INSTANCE)
        registry.registerEncoder(Record27::class.java, Record27Encoder.INSTANCE)
        registry.registerEncoder(Record28::class.java, Record28Encoder.INSTANCE)
        registry.registerEncoder(Record29::class.java, Record29Encoder.INSTANCE)
        registry.registerEncoder(Record30::class.java, Record30Encoder.INSTANCE)
        registry.registerEncoder(Record31::class.java, Record31Encoder.INSTANCE)
        registry.registerEncoder(Record32::class.java, Record32Encoder.INSTANCE)
        registry.registerEncoder(Record33::class.java, Record33Encoder.INSTANCE)
        registry.registerEncoder(Record34::class.java, Record34Encoder.INSTANCE)
        registry.registerEncoder(Record35::class.java, Record35Encoder.INSTANCE)
        registry.registerEncoder(Record36::class.java, Record36Encoder.INSTANCE)
        registry.registerEncoder(Record37::class.java, Record37Encoder.INSTANCE)
        registry.registerEncoder(Record38::class.java, Record38Encoder.INSTANCE)
        registry.registerEncoder(Record39::class.java, Record39Encoder.INSTANCE)
        registry.registerEncoder(Record40::class.java, Record40Encoder.INSTANCE)
        registry.registerEncoder(Record41::class.java, Record41Encoder.INSTANCE)
        registry.registerEncoder(Record42::class.java, Record42Encoder.INSTANCE)
        registry.registerEncoder(Record43::class.java, Record43Encoder.INSTANCE)
        registry.registerEncoder(Record44::class.java, Record44Encoder.INSTANCE)
        registry.registerEncoder(Record45::class.java, Record45Encoder.INSTANCE)
        registry.registerEncoder(Record46::class.java, Record46Encoder.INSTANCE)
        registry.registerEncoder(Record47::class.java, Record47Encoder.INSTANCE)
        registry.registerEncoder(Record48::class.java, Record48Encoder.INSTANCE)
        registry.registerEncoder(Record49::class.java, Record49Encoder.INSTANCE)
        registry.registerEncoder(Record50::class.java, Record50Encoder.INSTANCE)
        registry.registerEncoder(Record51::class.java, Record51Encoder.INSTANCE)
        registry.registerEncoder(Record52::class.java, Record52Encoder.INSTANCE)
        registry.registerEncoder(Record53::class.java, Record53Encoder.INSTANCE)
        registry.registerEncoder(Record54::class.java, Record54Encoder.INSTANCE)
        registry.registerEncoder(Record55::class.java, Record55Encoder.INSTANCE)
        registry.registerEncoder(Record56::class.java, Record56Encoder.INSTANCE)
        registry.registerEncoder(Record57::class.java, Record57Encoder.INSTANCE)
        registry.registerEncoder(Record58::class.java, Record58Encoder.INSTANCE)
        registry.registerEncoder(Record59::class.java, Record59Encoder.INSTANCE)
        registry.registerEncoder(Record60::class.java, Record60Encoder.INSTANCE)
        registry.registerEncoder(Record61::class.java, Record61Encoder.INSTANCE)
        registry.registerEncoder(Record62::class.java, Record62Encoder.INSTANCE)
        registry.registerEncoder(Record63::class.java, Record63Encoder.INSTANCE)
        registry.registerEncoder(Record64::class.java, Record64Encoder.INSTANCE)
        registry.registerEncoder(Record65::class.java, Record65Encoder.INSTANCE)
        registry.registerEncoder(Record66::class.java, Record66Encoder.INSTANCE)
        registry.registerEncoder(Record67::class.java, Record67Encoder.INSTANCE)
        registry.registerEncoder(Record68::class.java, Record68Encoder.INSTANCE)
        registry.registerEncoder(Record69::class.java, Record69Encoder.INSTANCE)
        registry.registerEncoder(Record70::class.java, Record70Encoder.INSTANCE)
        registry.registerEncoder(Record71::class.java, Record71Encoder.INSTANCE)
        registry.registerEncoder(Record72::class.java, Record72Encoder.INSTANCE)
        registry.registerEncoder(Record73::class.java, Record73Encoder.INSTANCE)
        registry.registerEncoder(Record74::class.java, Record74Encoder.INSTANCE)
        registry.registerEncoder(Record75::class.java, Record75Encoder.INSTANCE)
        registry.registerEncoder(Record76::class.java, Record76Encoder.INSTANCE)
        registry.registerEncoder(Record77::class.java, Record77Encoder.INSTANCE)
        registry.registerEncoder(Record78::class.java, Record78Encoder.INSTANCE)
        registry.registerEncoder(Record79::class.java, Record79Encoder.INSTANCE)
        registry.registerEncoder(Record80::class.java, Record80Encoder.INSTANCE)
        registry.registerEncoder(Record81::class.java, Record81Encoder.INSTANCE)
        registry.registerEncoder(Record82::class.java, Record82Encoder.INSTANCE)
        registry.registerEncoder(Record83::class.java, Record83Encoder.INSTANCE)
        registry.registerEncoder(Record84::class.java, Record84Encoder.INSTANCE)
        registry.registerEncoder(Record85::class.java, Record85Encoder.INSTANCE)
        registry.registerEncoder(Record86::class.java, Record86Encoder.INSTANCE)
        registry.registerEncoder(Record87::class.java, Record87Encoder.INSTANCE)
        registry.registerEncoder(Record88::class.java, Record88Encoder.INSTANCE)
        registry.registerEncoder(Record89::class.java, Record89Encoder.INSTANCE)
        registry.registerEncoder(Record90::class.java, Record90Encoder.INSTANCE)
        registry.registerEncoder(Record91::class.java, Record91Encoder.INSTANCE)
        registry.registerEncoder(Record92::class.java, Record92Encoder.INSTANCE)
        registry.registerEncoder(Record93::class.java, Record93Encoder.INSTANCE)
        registry.registerEncoder(Record94::class.java, Record94Encoder.INSTANCE)
        registry.registerEncoder(Record95::class.java, Record95Encoder.INSTANCE)
        registry.registerEncoder(Record96::class.java, Record96Encoder.INSTANCE)
        registry.registerEncoder(Record97::class.java, Record97Encoder.INSTANCE)
        registry.registerEncoder(Record98::class.java, Record98Encoder.INSTANCE)
        registry.registerEncoder(Record99::class.java, Record99Encoder.INSTANCE)
        registry.registerEncoder(Record100::class.java, Record100Encoder.INSTANCE)
        registry.registerEncoder(Record101::class.java, Record101Encoder.INSTANCE)
        registry.registerEncoder(Record102::class.java, Record102Encoder.INSTANCE)
        registry.registerEncoder(Record103::class.java, Record103Encoder.INSTANCE)
        registry.registerEncoder(Record104::class.java, Record104Encoder.INSTANCE)
        registry.registerEncoder(Record105::class.java, Record105Encoder.INSTANCE)
        registry.registerEncoder(Record106::class.java, Record106Encoder.INSTANCE)
        registry.registerEncoder(Record107::class.java, Record107Encoder.INSTANCE)
        registry.registerEncoder(Record108::class.java, Record108Encoder.INSTANCE)
        registry.registerEncoder(Record109::class.java, Record109Encoder.INSTANCE)
        registry.registerEncoder(Record110::class.java, Record110Encoder.INSTANCE)
        registry.registerEncoder(Record111::class.java, Record111Encoder.INSTANCE)
        registry.registerEncoder(Record112::class.java, Record112Encoder.INSTANCE)
        registry.registerEncoder(Record113::class.java, Record113Encoder.INSTANCE)
        registry.registerEncoder(Record114::class.java, Record114Encoder.INSTANCE)
        registry.registerEncoder(Record115::class.java, Record115Encoder.INSTANCE)
        registry.registerEncoder(Record116::class.java, Record116Encoder.INSTANCE)
        registry.registerEncoder(Record117::class.java, Record117Encoder.INSTANCE)
        registry.registerEncoder(Record118::class.java, Record118Encoder.INSTANCE)
        registry.registerEncoder(Record119::class.java, Record119Encoder.INSTANCE)
        registry.registerEncoder(Record120::class.java, Record120Encoder.INSTANCE)
        registry.registerEncoder(Record121::class.java, Record121Encoder.INSTANCE)
        registry.registerEncoder(Record122::class.java, Record122Encoder.INSTANCE)
        registry.registerEncoder(Record123::class.java, Record123Encoder.INSTANCE)
        registry.registerEncoder(Record124::class.java, Record124Encoder.INSTANCE)
        registry.registerEncoder(Record125::class.java, Record125Encoder.INSTANCE)
        registry.registerEncoder(Record126::class.java, Record126Encoder.INSTANCE)
        registry.registerEncoder(Record127::class.java, Record127Encoder.INSTANCE)
        registry.registerEncoder(Record128::class.java, Record128Encoder.INSTANCE)
        registry.registerEncoder(Record129::class.java, Record129Encoder.INSTANCE)
        registry.registerEncoder(Record130::class.java, Record130Encoder.INSTANCE)
        registry.registerEncoder(Record131::class.java, Record131Encoder.INSTANCE)
        registry.registerEncoder(Record132::class.java, Record132Encoder.INSTANCE)
        registry.registerEncoder(Record133::class.java, Record133Encoder.INSTANCE)
        registry.registerEncoder(Record134::class.java, Record134Encoder.INSTANCE)
        registry.registerEncoder(Record135::class.java, Record135Encoder.INSTANCE)
        registry.registerEncoder(Record136::class.java, Record136Encoder.INSTANCE)
        registry.registerEncoder(Record137::class.java, Record137Encoder.INSTANCE)
        registry.registerEncoder(Record138::class.java, Record138Encoder.INSTANCE)
        registry.registerEncoder(Record139::class.java, Record139Encoder.INSTANCE)
        registry.registerEncoder(Record140::class.java, Record140Encoder.INSTANCE)
        // Last registration. A new record class needs its own line here with its encoder's
        // INSTANCE, or this method will not register it.
        registry.registerEncoder(Record141::class.java, Record141Encoder.INSTANCE)
    }

    /**
     * Reports that no scope has valid credentials, whether the argument is null or not.
     */
    override fun hasValidCredentialsFor(credentialsScope: CredentialsScope?): Boolean {
        return false
    }

    /**
     * Kind 3 reads the current value through FlagHolder.DEFAULT's supplier, which must be a
     * FlagValueSource or the cast throws ClassCastException. Every other kind, including 1 and 4,
     * takes its value from FlagSuppliers.DEFAULT.
     */
    override fun provideValue(): Any? {
        return when (kind) {
            3 -> {
                val defaults = FlagDefaults.values
                (FlagHolder.DEFAULT.supplier.value as FlagValueSource).currentValue()
            }
            else -> {
                val defaults = FlagDefaults.values
                FlagSuppliers.DEFAULT.get().value()
            }
        }
    }

    companion object {
        @JvmField
        val KIND_ONE = CredentialsManager(1)

        /**
         * The only shared instance that takes the FlagHolder branch of provideValue.
         */
        @JvmField
        val KIND_THREE = CredentialsManager(3)

        /**
         * Kind 4 has no branch of its own, so it behaves exactly like KIND_ONE in provideValue.
         */
        @JvmField
        val KIND_FOUR = CredentialsManager(4)

        @JvmStatic
        fun bufferSink(sink: Sink): RealBufferedSink = RealBufferedSink(sink)

        /**
         * Each call creates a new RealBufferedSource around source, the reading counterpart of
         * bufferSink.
         */
        @JvmStatic
        fun bufferSource(source: Source): RealBufferedSource = RealBufferedSource(source)

        /**
         * Whether [e] was caused by a failed getsockname call.
         */
        @JvmStatic
        fun isAndroidGetsocknameError(e: AssertionError): Boolean {
            val logger = IoLogging.logger
            // An AssertionError without a cause returns false, even when its message would match.
            if (e.cause != null) {
                val message = e.message
                // The substring check is case-sensitive because ignoreCase is false, and a null
                // message gives false through the elvis. For example, "getsockname failed: EBADF"
                // matches but "GETSOCKNAME FAILED" does not.
                if (message?.contains("getsockname failed", false) ?: false) {
                    return true
                }
            }
            return false
        }

        /**
         * Rethrows [e] as is when it is unchecked, otherwise wrapped in a [RuntimeException].
         */
        @JvmStatic
        fun propagate(e: Throwable?) {
            // The function never returns normally: every path throws. Errors come first and are
            // rethrown unchanged.
            if (e is Error) {
                throw e
            }
            // Checked exceptions are wrapped with e as the cause. A null e is neither Error nor
            // RuntimeException, so it becomes RuntimeException(null).
            if (e !is RuntimeException) {
                throw RuntimeException(e)
            }
            // Only a RuntimeException reaches here, and it is rethrown as it is.
            throw e
        }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSink(socket: Socket): TimeoutSink {
            val logger = IoLogging.logger
            // One SocketTimeout is shared by the inner OutputStreamSink and the TimeoutSink that
            // wraps it, so both use the same timeout for this socket.
            val timeout = SocketTimeout(socket)
            // Socket.getOutputStream throws IOException when the socket is closed or not
            // connected, which is why the function declares it.
            val outputStream = socket.getOutputStream()
            val sink = OutputStreamSink(outputStream, timeout)
            return TimeoutSink(timeout, sink)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSource(socket: Socket): TimeoutSource {
            val logger = IoLogging.logger
            // Mirrors socketSink for reading: one SocketTimeout is shared by the InputStreamSource
            // and the TimeoutSource around it.
            val timeout = SocketTimeout(socket)
            val inputStream = socket.getInputStream()
            val source = InputStreamSource(inputStream, timeout)
            return TimeoutSource(timeout, source)
        }

        @JvmStatic
        fun inputStreamSource(stream: InputStream): InputStreamSource {
            val logger = IoLogging.logger
            // A plain stream has no socket to time out, so it gets a new Timeout() instead of a
            // SocketTimeout.
            return InputStreamSource(stream, Timeout())
        }
    }
}
