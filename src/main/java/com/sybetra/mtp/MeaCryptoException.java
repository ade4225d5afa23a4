/*
 * Wraps a failure reported by a native library whose message is a pipe-separated list of integer
 * error codes, turns each code into a NativeErrorCode constant and answers whether any of them
 * signals a rooted device. The constructor keeps the raw string as the exception message and then
 * parses it into mErrorCodes, so the list is complete before any getter runs. Parsing maps numbers
 * with no matching constant to UNKNOWN, and it skips non-integer tokens after logging them. Root
 * detection looks for R_ROOTED or any member of ROOT_REASONS, scanning the codes in the order they
 * arrived.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keep stops code shrinkers from removing or renaming this class, so its name and String
 * constructor stay as written in the built app.
 */
@Keep
class MeaCryptoException extends Exception {
    /**
     * Log tag shared by both logging calls in parseErrorCodes.
     */
    private static final String TAG = "MeaCryptoException";
    /**
     * The 21 specific root causes, all with the R_ROOT_ prefix; R_ROOTED is not among them and is
     * checked on its own in isRootedDeviceDetected. The order of this array does not decide which
     * reason is reported, because getRootedReasonErrorCode scans mErrorCodes and only tests
     * membership here.
     */
    private static final NativeErrorCode[] ROOT_REASONS = {
            NativeErrorCode.R_ROOT_BBOX,
            NativeErrorCode.R_ROOT_BIN,
            NativeErrorCode.R_ROOT_CLOAK_APPS,
            NativeErrorCode.R_ROOT_DANG_APPS,
            NativeErrorCode.R_ROOT_MGM_APPS,
            NativeErrorCode.R_ROOT_SU,
            NativeErrorCode.R_ROOT_DANG_PROPS,
            NativeErrorCode.R_ROOT_TEST_KEYS,
            NativeErrorCode.R_ROOT_MEMORY,
            NativeErrorCode.R_ROOT_PROC,
            NativeErrorCode.R_ROOT_STRINGS,
            NativeErrorCode.R_ROOT_FILES,
            NativeErrorCode.R_ROOT_CONNECTION,
            NativeErrorCode.R_ROOT_STACKTRACE,
            NativeErrorCode.R_ROOT_DEBUGGABLE,
            NativeErrorCode.R_ROOT_BOOTLOADER,
            NativeErrorCode.R_ROOT_MOUNTS,
            NativeErrorCode.R_ROOT_MAGISK_HIDE,
            NativeErrorCode.R_ROOT_MAGISK_MAY_BE_PRESENT,
            NativeErrorCode.R_ROOT_MAGISK_SOCKET_PRESENT,
            NativeErrorCode.R_ROOT_ZYGISK
    };

    /**
     * Filled once by parseErrorCodes during construction, in token order and with duplicates kept;
     * fromCode never returns null, so every entry added here is a real constant, UNKNOWN included.
     * getErrorCodes hands out this same list, so a caller that changes it also changes what the
     * root checks see.
     */
    private final ArrayList<NativeErrorCode> mErrorCodes = new ArrayList<>();

    /**
     * The string must be non-null, because parsing calls split on it; the same raw string becomes
     * the exception message unchanged.
     */
    public MeaCryptoException(String errorCodes) {
        super(errorCodes);

        // Parsing inside the constructor means getErrorCodes, getRootedReasonErrorCode and
        // isRootedDeviceDetected never see a partly built list.
        parseErrorCodes(errorCodes);
    }

    /**
     * A list of error codes reported by the native library
     */
    public enum NativeErrorCode {
        /**
         * R_NONE gets no special handling: a "-1" token maps to it like any other code, and since
         * it is not in ROOT_REASONS it never counts toward root detection.
         */
        R_NONE(-1),
        R_SET_CONTEXT(0),
        R_SHA1(1),
        R_SHA256(2),
        R_GET_RAND(3),
        R_BUILD_TRANS(4),
        R_TRAN_MOB(5),
        R_BUILD_SERV_RESP(6),
        R_DECRYPT_SERV_REQ(7),
        R_DECRYPT_NOTIF(8),
        R_CALC_AUTH_CODE(9),
        R_LDE_ENCRYPT(10),
        R_LDE_DECRYPT(11),
        R_DERIVE_SES_KEY(12),
        R_ENC_PIN_BLOCK(13),
        R_ENC_PIN_BLOCK_RGK(14),
        R_BUILD_AC(15),
        R_BUILD_CC(16),
        R_BUILD_SIGNED(17),
        R_BUILD_AC_VISA(18),
        R_GENERATE_MSD_CRYPTOGRAM(19),
        R_GET_LIBRARY_INFO(20),
        R_VERIFY_TLS_PUB_KEY(21),
        R_MIGRATE(22),
        R_TRAN_UNDER_RGK(23),
        R_BUILD_WALLET_REQ(24),
        R_DECRYPT_WALLET_RESP(25),
        R_GEN_FINGERPRINT(26),
        R_BUILD_RGK(27),
        R_DECRYPT_UNDER_MOBILE(28),
        R_TRAN_UNDER_MOBILE(29),
        /**
         * Values jump from 29 to 50 here, and the enum has other gaps further on; a token in a
         * gap, such as "30", has no match and becomes UNKNOWN.
         */
        R_CMS_DECRYPT(50),
        R_AES_ECB_TEST(51),
        R_KEKL_ENCRYPT(52),
        R_AES_CBC_MAC_TEST(53),
        R_BUILD_TRANS_TEST(54),
        R_TRAN_MOB_TEST(55),
        R_ENC_NOTIF(56),
        R_ENC_SERV_REQ(57),
        R_DECRYPT_SERV_RESP(58),
        R_SET_CONTEXT_TEST(59),
        R_KEKL_COMP(60),
        R_OLD_LDE_ENCRYPT(61),
        R_ON_LOAD(100),
        R_OAEP_SHA1(101),
        R_OAEP_SHA256(102),
        R_RSA_CERT_COPY(103),
        R_RSA_PRIV_INIT(104),
        R_HEX_TO_BYTES(105),
        R_CONV_TO_JBYTEARRAY(106),
        R_CHECK_ENV(107),
        R_RSA_INV(108),
        R_RSA_LEN(109),
        R_HEX_TO_STR(110),
        R_MAC_SHA_256(111),
        R_DES_CBC_ENC(112),
        R_BUILD_DYN_APP_DATA(113),
        R_CRYPTOR_BUILD_SIGNED(114),
        R_DES_CBC_DECRYPT(115),
        R_DES_ENC(116),
        R_DES_DECRYPT(117),
        R_DES3_ENC(118),
        R_DES3_DECRYPT(119),
        R_AES_ECB_ENC(120),
        R_AES_ECB_DECRYPT(121),
        R_AES_CBC_IV_ENC(122),
        R_AES_CBC_IV_DECRYPT(123),
        R_AES_CBC_MAC(124),
        AES_CTR_ENC(125),
        AES_CTR_DECRYPT(126),
        R_CRYPTO_MAC(127),
        R_GEN_KEKL(128),
        R_CRYPTOR_RSA_PRIV_INIT(129),
        R_DECRYPT_STR(130),
        R_READ_LMK(131),
        R_READ_WATERMARK(132),
        R_READ_RANDOM_KEY(133),
        R_SEC_HEX2BIN(134),
        R_SET_DIVERS_COMP(135),
        R_REG_METHODS_EX(136),
        R_GET_FILES_DIR(137),
        R_READ_RANDOM(138),
        R_JSON_ENC(140),
        R_DECRYPT_MSG(141),
        R_ENCRYPT_RANDOM(142),
        R_CBC_CRYPTO(143),
        R_CRYPTOR_DER_SES_KEY(144),
        R_BUILD_IV_COUNTER(145),
        R_CRYPTOR_CALC_AUTH_CODE(146),
        R_LDE_CRYPTO(147), R_CRYPTOR_BUILD_SERV_RESP(148),
        R_CRYPTOR_DECRYPT_NOTIF(149),
        R_CRYPTOR_ENC_SERV_REQ(150),
        R_CRYPTOR_RSA(151),
        R_JBYTE_ARR_TO_BYTE_ARR(152),
        R_COMP_RUN_DEX_SIGN(153),
        R_CHECK_ORIG_DEX_SIGN(154),
        R_DERIVE_KEY(156),
        R_GET_DIVERS(157),
        R_AES_WB_LOAD(158),
        R_CALC_FINGERPRINT(159),
        R_CHECK_CERT(160),
        R_CHECK_EMBEDDED(161),
        R_SAFE_REWRITE(162),
        R_RAND_MIGRATE(163),
        R_DEVICE_INFO_MIGRATE(164),
        R_LDE_MIGRATE(165),
        R_SUK_MIGRATE(166),
        R_CP_MIGRATE(167),
        R_OLD_RAND_DECRYPT(168),
        R_M_KEYS_MIGRATE(169),
        R_CRYPTOR_DECRYPT_NOTIF_WALLET(170),
        R_CRYPTOR_DECRYPT_UNDER_MOBILE(171),
        /**
         * R_ROOTED further down in this block is the general root flag; the R_ROOT_ constants that
         * make up ROOT_REASONS are spread over several ranges (244 to 251, 263 to 265, 284, 290 to
         * 293, 512 to 514, 606 and 619).
         */
        R_MAC_MISMATCH(200),
        R_MSG_TOO_SHORT(201),
        R_NULL_PTR(202),
        R_DECRYPT(203),
        R_ROOTED(204),
        R_REG_NO_CLASS(205),
        R_REG_METHODS(206),
        R_PAN_LEN(207),
        R_PAN_CONTENTS(208),
        R_PIN_LEN(209),
        R_PIN_CONTENTS(210),
        R_COUNTER(211),
        R_RSA_PUB_KEY_VAL(212),
        R_OAEP_ENC(213),
        R_RSA_PRIV_KEY_VAL(214),
        R_CIPHERTEXT_SHORT(215),
        R_DECRYPTED_DATA_LEN(216),
        R_MEM(217),
        R_DYN_APP_DATA_PARAM(218),
        R_RSA_PRIV_KEY_LEN(219),
        R_ALREADY_INITIALIZED(220),
        R_CRYPTOPP(221),
        R_PRIME_EMPTY(222),
        R_RSA_NOT_INITIALIZED(223),
        R_NOT_HEX(224),
        R_RSA_DATA_LEN(225),
        R_RSA_ARGS(226),
        R_RSA_ARGS_DECRYPTION(227),
        R_CERT_RSA_CALL(228),
        R_HEX_FORMAT(229),
        R_OUT_FILE_OPEN(230),
        R_JSON_ENC_CPP(231),
        R_SESSION_ID_LEN(232),
        R_JSON_PARSE(233),
        R_STRINGS_MODIFIED(234),
        R_CIPHERTEXT_BLOCK_SIZE(235),
        R_IN_FILE_OPEN(236),
        R_SIGN_NOT_VALID(237),
        R_SELF_MAPS(238),
        R_DEX_SIZE(239),
        R_DEX_SIZE_HEADER(240),
        R_CONTEXT(241),
        R_OPEN_ARCHIVE(242),
        R_APK_READ(243),
        R_ROOT_TEST_KEYS(244),
        R_ROOT_MGM_APPS(245),
        R_ROOT_DANG_APPS(246),
        R_ROOT_CLOAK_APPS(247),
        R_ROOT_BIN(248),
        R_ROOT_BBOX(249),
        R_ROOT_DANG_PROPS(250),
        R_ROOT_SU(251),
        R_AES_CBC_NOPAD_ENC(252),
        R_AES_CBC_NOPAD_DECRYPT(253),
        R_FINGERPRINT_SIZE(254),
        R_WATERMARK_SIZE(255),
        R_RANDOM_VAL_SIZE(256),
        R_WB_AES_CBC_DATA_SIZE(257),
        R_WB_AES_CBC_IV_SIZE(258),
        R_ATC_SIZE(259),
        R_ENC_RANDOM_VAL_SIZE(260),
        R_MISSING_DATA(261),
        R_FINGERPRINT_CHANGED(262),
        R_ROOT_MEMORY(263),
        R_ROOT_PROC(264),
        R_ROOT_STRINGS(265),
        R_DEBUG_TIME(266),
        R_DEBUG_TRACER(267),
        R_BAD_CONTENTS(268),
        R_DEBUG_STRINGS(269),
        R_APK_PATH(270),
        R_EMBEDDED_CERT_MISSING(271),
        R_CERT_MISMATCH(272),
        R_CERT_EXTRACT(273),
        R_CERT_SIZE(274),
        R_EMBEDDED_SHORT(275),
        R_DECRYPT_LMK(276),
        R_GET_ENV(277),
        R_RENAME_NEW(278),
        R_DATA_LEN(279),
        R_NOT_MIGRATED(280),
        R_WRONG_MIGRATION(281),
        R_OLD_LDE_DECRYPT(282),
        R_BAD_IDX(283),
        R_ROOT_FILES(284),
        R_WRONG_RGK_TYPE(285),
        R_NO_SESSION_CODE(286),
        R_KEY_UNDER_RGK_DECRYPT(287),
        R_NO_PRIV_KEY(288),
        R_PRECALCULATE_DIVERSIFIERS(289),
        R_ROOT_MAGISK_HIDE(290),
        R_ROOT_MAGISK_MAY_BE_PRESENT(291),
        R_ROOT_MAGISK_SOCKET_PRESENT(292),
        R_ROOT_ZYGISK(293),
        /**
         * The numbering restarts at 400 here, and 434 is skipped, so a "434" token resolves to
         * UNKNOWN.
         */
        R_INIT_ENGINE(400),
        R_GET_CUR_DEK_ID(401),
        R_GET_ALT_DEK_ID(402),
        R_GET_CUR_DST_MAC_ID(403),
        R_GET_ALT_DST_MAC_ID(404),
        R_GET_CUR_L_DEK_ID(405),
        R_GET_ALT_L_DEK_ID(406),
        R_GET_CUR_RM_KEK_ID(407),
        R_GET_ALT_RM_KEK_ID(408),
        R_GET_CUR_W_DEK_ID(409),
        R_GET_ALT_W_DEK_ID(410),
        R_PROTECT_WITH_L_DEK(411),
        R_PROTECT_WITH_RM_KEK(412),
        R_PROTECT_W_DATA(413),
        R_PROTECT_W_DATA_WITH_KEY(414),
        R_PROTECT_WITH_DST_DEK(415),
        R_UNPROTECT_WITH_DST_DEK(416),
        R_ROLL_DST_DEK_DATA(417),
        R_ROLL_L_DEK_DATA(418),
        R_ROLL_RM_KEK_DATA(419),
        R_ROLL_W_DEK_DATA(420),
        R_ROLL_DST_DEK(421),
        R_ROLL_DST_MAC(422),
        R_ROLL_L_DEK(423),
        R_ROLL_RM_KEK(424),
        R_ROLL_W_DEK(425),
        R_GET_L_DEK_IDN(426),
        R_PROTECT_SK(427),
        R_GEN_RGK(428),
        R_PROTECT_PINBLOCK_WITH_RGK(429),
        R_PROTECT_PINBLOCK(430),
        R_EXCHANGE_DEK_FOR_L_DEK(431),
        R_EXCHANGE_ICC_KEK_FOR_L_DEK(432),
        R_EXCHANGE_RGK_FOR_RM_KEK(433),
        R_BUILD_SIGNED_APP_DATA(435),
        R_GEN_AC(436),
        R_COMPUTE_CC(437),
        R_DERIVE_SK_FROM_SUK(438),
        R_INIT_ICC_KEY(439),
        R_DECRYPT_PUSHED_RM_DATA(440),
        R_GEN_MAC(441),
        R_GEN_MAC_FOR_KEY_ID(442),
        R_IS_MAC_VALID(443),
        R_BUILD_SERVICE_REQ(444),
        R_DECRYPT_SERVICE_RESP(445),
        R_CREATE_SIGNED_RGK(446),
        R_CRYPTOR_UNPROTECT_WITH_RM_KEK(447),
        R_CRYPTOR_PROTECT_LOCAL_DATA(448),
        R_CRYPTOR_UNPROTECT_WALLET_DATA(449),
        R_CRYPTOR_ENCRYPT_PINBLOCK(450),
        R_CRYPTOR_PROTECT_WITH_RM_KEK(451),
        R_CRYPTOR_UNPROTECT_LOCAL_DATA(452),
        R_CRYPTOR_DERIVE_SK(453),
        R_RGK_SIZE(454),
        R_AES_ENCRYPT(455),
        R_AES_DECRYPT(456),
        R_INVALID_IDN_LEN(457),
        R_CRYPTOR_DECRYPT_PUSHED_DATA(458),
        R_ENCRYPTED_DATA_LEN(459),
        R_CRYPTOR_DECRYPT_SERVICE_RESP(460),
        R_CRYPTOR_GET_L_DEK_PROTECTED_IDN(461),
        R_CRYPTOR_CREATE_SIGNED_RGK(462),
        R_RSA_PRIV_KEY_NOT_SET(463),
        R_MAC_SHA_512(464),
        R_CHECK_KEY_ID(465),
        R_PREFIX_WRONG(466),
        R_SEQUENCE_FORMAT(467),
        R_SEQUENCE_WRONG(468),
        R_CRYPTO_KEYS_CONSTR(469),
        R_CRYPTO_KEYS_DEF_CONSTR(470),
        R_KEYS_GET_L_DEK_BY_KEYID(471),
        R_KEYS_GET_DST_MAC_BY_KEYID(472),
        R_KEYS_GET_RM_KEK_BY_KEYID(473),
        R_KEYS_GET_DST_DEK_BY_KEYID(474),
        R_KEYS_GET_W_DEK_BY_KEYID(475),
        R_KEYS_GET_ALT_DST_DEK(476),
        R_KEYS_GET_ALT_L_DEK(477),
        R_KEYS_GET_ALT_W_DEK(478),
        R_KEYS_GET_ALT_RM_KEK(479),
        R_KEYS_INCREMENT_KEYID(480),
        R_KEY_ID_SEP(481),
        R_KEY_ID_SEQ(482),
        R_KEYS_ROLL_DST_DEK(483),
        R_KEYS_ROLL_DST_MAC(484),
        R_KEYS_ROLL_L_DEK(485),
        R_KEYS_ROLL_RM_KEK(486),
        R_KEYS_ROLL_W_DEK(487),
        R_KEYS_DERIVE_SINGLE_KEY(488),
        R_KEY_BUILD_DIVERSIFIER(489),
        R_KEYS_SHIFT(490),
        R_WRONG_FINGERPRINT(491),
        R_INIT_ENGINE_TEST(492),
        R_EXCHANGE_L_DEK_FOR_RM_KEK_TEST(493),
        R_CRYPTOR_GET_CRYPTO_KEYS(494),
        R_DECRYPT_SERV_MSG_TEST(495),
        R_BUILD_SERV_MSG_TEST(496),
        R_UNPROTECTED_ICC_LEN(497),
        R_CRYPTOR_CREATE_SIGNED_RGK_TEST(498),
        R_CREATE_SIGNED_RGK_TEST(499),
        R_VERIFY_PUB_KEY(500),
        R_WRONG_PUB_KEY_TYPE(501),
        R_AES_CBC_IV_TEST(502),
        R_CRYPTOR_SERIAL_NOT_SET(503),
        R_ROLLOVER_TEST(504),
        R_WRONG_KEY_TYPE_TEST(505),
        R_REMOVE_ISO_PADDING(506),
        R_WRONG_PADDING(507),
        R_ANDROID_ID(508),
        R_CRYPTOR_ANDROID_ID_NOT_SET(509),
        R_ENCRYPT(510),
        R_APP_ID_WRONG(511),
        R_ROOT_CONNECTION(512),
        R_ROOT_STACKTRACE(513),
        R_ROOT_DEBUGGABLE(514),
        R_DEBUG_SYSCALL_TIME(515),
        R_DEBUG_EXIT_RETURNS(516),
        R_DEBUG_MONITOR_THREAD(517),
        R_ART_RESTRICT_DEBUG(518),
        R_DL_OPEN(519),
        R_NO_VTABLE(520),
        R_FILL_JBYTE_ARR(521),
        R_ARR_SIZE(522),
        R_AMX_X509_ENCODE(523),
        R_AMX_LLVAR(524),
        R_AMX_BYTES_TO_INT(525),
        R_AMX_NOT_DIGIT(526),
        R_AMX_INT_TO_BYTES(527),
        R_AMX_NEGATIVE_INT(528),
        R_AMX_BYTES_TO_LLVAR(529),
        R_AMX_VALUE_TYPE(530),
        R_AMX_LLVAR_TO_BYTES(531),
        R_AMX_LEN_OF_LEN(532),
        R_AMX_VALUE_LEN(533),
        R_AMX_VALUE(534),
        R_AMX_VALUE_COUNT_MISMATCH(535),
        R_AMX_VALUE_TO_LLVAR(536),
        R_AMX_BYTES_FROM_HEX(537),
        R_GET_SAFE_CHARS(538),
        R_WRONG_ARGS(539),
        R_RSA_GET_PRIVATE(540),
        R_RSA_LOAD_PRIVATE(541),
        R_BYTE_ARRAY_TO_INT32(542),
        R_WRONG_LEN(543),
        R_SIGN_BIT(544),
        R_IS_BIT_SET(545),
        R_WRONG_POS(546),
        R_SET_SHORT(547),
        R_OFFSET(548),
        R_ENCRYPTED_CERT_MISMATCH(549),
        R_MIGRATE_FILES_DIR(550),
        R_CREATE_DIR(551),
        R_AMX_COMPUTE_CC(553),
        R_AMX_BUILD_SIGNED(554),
        R_GEN_AC_VISA(555),
        R_BUILD_SIGNED_APP_DATA_VISA(557),
        R_GEN_UNPREDICTABLE_VISA(558),
        R_CBC_CRYPTO_VISA(559),
        R_RSA_GET_PUBLIC(560),
        R_RSA_PRIV_GENERATE(561),
        R_WRONG_KEY_SIZE(562),
        R_GENERATE_DEVICE_KEYS_VISA(563),
        R_PARSE_JWT(564),
        R_PARSE_JWS(565),
        R_PARSE_JWE(566),
        R_WRONG_BASE64(567),
        R_JWT_PART_SHORT(568),
        R_JWT_BIN_PART_SHORT(569),
        R_JWT_PART_COUNT(570),
        R_EXTRACT_JWT_PARTS(571),
        R_JWS_VERIFY_SIGNATURE(572),
        R_PARSE_JWS_HEADER(573),
        R_NO_ALG(574),
        R_ALG_UNSUPPORTED(575),
        R_PARSE_JWE_HEADER(576),
        R_NO_ENC(577),
        R_ENC_UNSUPPORTED(578),
        R_DECRYPT_CEK(579),
        R_PARSE_JWE_PAYLOAD(580),
        R_GCM_ENCRYPT(581),
        R_GCM_DECRYPT(582),
        R_CEK_SIZE(583),
        R_RSA1_5_DECRYPT(584),
        R_DECODING_FAILED(585),
        R_RSA1_5_ENCRYPT(586),
        R_RSA_PKCS_1_5_VERIFY_SIGNATURE(587),
        R_RSA_LOAD_PUBLIC(588),
        R_TAG_VERIFICATION_FAILED(589),
        R_SIGNATURE_VERIFICATION_FAILED(590),
        R_PARSE_JWT_VISA(591),
        R_UNSUPPORTED_KEY_TYPE(592),
        R_EXTRACT_JWE_PAYLOAD(593),
        R_JWE_PAYLOAD_SHORT(594),
        R_PARSE_LUK_DATA(595),
        R_PARSE_TOKEN_DATA(596),
        R_PARSE_ICC_KEY_DATA(597),
        R_LUK_SIZE(598),
        R_MISSING_TOKEN(599),
        R_MISSING_ICC_KEY_COMPONENT(600),
        R_WRONG_JWE_PAYLOAD_TYPE(601),
        R_MISSING_CRT_PRIVATE_KEY_JSON(602),
        R_GET_EXTERNAL_DIR(605),
        R_ROOT_BOOTLOADER(606),
        R_SYSCALLS(607),
        R_MMAP(608),
        R_CODE_SIZE(609),
        R_DEBUG_CLOCK_ERR(610),
        R_DEBUG_SYSCALL_CLOCK_ERR(611),
        R_UNPROTECTED_DEK_SIZE(612),
        R_UNPROTECTED_ICC_KEK_SIZE(613),
        R_UNPROTECTED_ICC_KEY_COMPONENTS_SIZE(614),
        R_SIGNING_CERT_MISSING(615),
        R_MULTIPLE_SIGNING_CERTS(616),
        R_EXTRACT_CERT_CONTENTS(617),
        R_ROOT_MOUNTS(619),
        R_TIMESTAMP_MISSING(622),
        R_INVALID_NUMBER(623),
        R_TIMESTAMP_INVALID(624),
        R_TIMESTAMP_EXPIRED(625),
        R_VERIFY_TIMESTAMP(626),
        R_MAC_SIZE(628),
        R_ART_RESTRICT_DEBUG_V2(630),
        R_NO_FUNCTION_FOUND(631),
        R_DEBUGGER_ATTACHED(632),
        R_RSA_PKCS_1_5_SIGN(633),
        R_BUILD_JWT(634),
        R_BUILD_JWE(635),
        R_ENCRYPT_CEK(636),
        R_BUILD_JWS(637),
        R_BUILD_JWT_VISA(638),
        R_CERT_OVERFLOW(641),
        R_CERT_MAGIC(642),
        R_CERT_FORMAT(643),
        R_PUBLIC_KEY_SIZE(644),
        R_ENCRYPT_PUBLIC_KEY_V2(645),
        R_EMBEDDED_KEY_MISSING(646),
        R_NO_V2_PUBLIC_KEYS(647),
        R_COMPARE_CERT(648),
        R_CHECK_CERT_V2(649),

        /**
         * Couldn't map error code
         */
        UNKNOWN(999);

        /**
         * The integer the native library reports for this constant; fromCode returns the first
         * constant whose value matches, and the values shown are distinct, so each number maps to
         * at most one constant.
         */
        final int code;

        NativeErrorCode(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Convert native exception error code to enum
         *
         * @param other code
         */
        public static NativeErrorCode fromCode(final int other) {
            // A linear scan over values(), which builds a new array on each call, returning the
            // first match. For example, 204 gives R_ROOTED and 139 gives UNKNOWN because no
            // constant has that value. A literal 999 matches UNKNOWN itself, so the result cannot
            // tell an unmapped number from a reported 999.
            for (NativeErrorCode errorCode : values()) {
                final int otherCode = errorCode.getCode();
                if (otherCode == other) {
                    return errorCode;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Builds a readable form using enum names rather than numbers. For example, [R_SHA1, R_ROOTED]
     * yields "Exception in native library: R_SHA1 R_ROOTED"; trim removes the space left after the
     * last name, and an empty list yields just the prefix without its trailing space. Null entries
     * are skipped rather than printed.
     */
    private String concatenateNativeErrorCodeMessages() {
        StringBuilder message = new StringBuilder();
        message.append("Exception in native library: ");
        for (NativeErrorCode nativeErrorCode : mErrorCodes) {
            if (nativeErrorCode != null) {
                final String errorCode = nativeErrorCode.name();
                message.append(errorCode).append(" ");
            }
        }

        return message.toString().trim();
    }

    /**
     * Arrays.asList gives a fixed-size list view over ROOT_REASONS without copying it; each call
     * makes a new view, and contains on it is a linear search.
     */
    private List<NativeErrorCode> getRootedReasonList() {
        return Arrays.asList(ROOT_REASONS);
    }

    /**
     * Parse the incoming error codes
     * <p>
     * The packed map of error codes is Integer values separated with "|"(pipe)
     * e.g. "6|14|205|204|206|215|8".
     *
     * @param errorCodesString error codes with pipes "|"
     */
    private void parseErrorCodes(String errorCodesString) {
        // The raw string is logged before splitting, so input that later fails to parse is still
        // recorded in full.
        MtpLogger.logWithCode(TAG, 301, errorCodesString);

        // The pipe is escaped because split takes a regex, where a bare | is an alternation of
        // empty patterns and would split the string between every character. Trailing empty
        // strings are dropped by split, but an empty input still yields one empty token, which
        // fails parseInt and leaves the list empty.
        String[] errorCodes = errorCodesString.split("\\|");
        for (String errorCode : errorCodes) {
            try {
                // parseInt accepts a leading minus sign, so "-1" works, but it rejects surrounding
                // spaces and values outside the int range. For example, in "6| 14|8" the token "
                // 14" fails and only R_BUILD_SERV_RESP and R_DECRYPT_NOTIF are kept.
                int code = Integer.parseInt(errorCode);
                final NativeErrorCode nativeErrorCode = NativeErrorCode.fromCode(code);
                // Duplicates are added again, so "204|204" stores R_ROOTED twice; the root checks
                // only test for presence, so a repeated code does not change their results.
                mErrorCodes.add(nativeErrorCode);
            } catch (NumberFormatException e) {
                // Only the bad token is dropped; the loop goes on with the remaining tokens, and
                // no exception leaves the constructor.
                MtpLogger.logThrowable(TAG, e, "Failed to convert String error code from native lib to Integer value");
            }
        }
    }

    /**
     * Returns the internal list itself rather than a copy, so changes made through it affect later
     * root checks.
     */
    public ArrayList<NativeErrorCode> getErrorCodes() {
        return mErrorCodes;
    }

    /**
     * Will return the concatenated String of encoded error codes.
     *
     * @return packed list of Error codes separated with pipe "|"
     */
    @Override
    public String getMessage() {
        // Returns the raw pipe-separated numeric string given to the constructor, such as
        // "6|14|204", not the enum names built by concatenateNativeErrorCodeMessages.
        return super.getMessage();
    }


    /**
     * Get root failure reason if any
     *
     * @return first found root reason from packed Error codes or NativeErrorCode.UNKNOWN if none has been found
     */
    public NativeErrorCode getRootedReasonErrorCode() {
        // With an empty list the loop would already fall through to UNKNOWN, so this guard only
        // avoids building the lookup list.
        if (!mErrorCodes.isEmpty()) {
            final List<NativeErrorCode> rootErrorCodes = getRootedReasonList();

            // The reason returned is the first root code in arrival order. For example,
            // "204|249|244" returns R_ROOT_BBOX (249): R_ROOTED (204) is skipped because it is not
            // in ROOT_REASONS, and R_ROOT_TEST_KEYS (244) is never reached.
            for (NativeErrorCode errorCode : mErrorCodes) {
                if (rootErrorCodes.contains(errorCode)) {
                    return errorCode;
                }
            }
        }
        // UNKNOWN doubles as "no root reason found", so this result alone cannot tell the absence
        // of root codes from an unmapped code.
        return NativeErrorCode.UNKNOWN;
    }

    /**
     * Check if device has been detected as rooted
     *
     * @return true if root reasons or value {@link NativeErrorCode#R_ROOTED} exists.
     */
    public boolean isRootedDeviceDetected() {
        // Both checks are needed because R_ROOTED is not a ROOT_REASONS member. "204" alone is
        // true through the first check, even though getRootedReasonErrorCode would return UNKNOWN
        // for it. "6|249" is true through the second check, while "6|8" is false; the || skips the
        // reason scan whenever R_ROOTED is present.
        return (mErrorCodes.contains(NativeErrorCode.R_ROOTED) || getRootedReasonErrorCode() != NativeErrorCode.UNKNOWN);
    }
}
