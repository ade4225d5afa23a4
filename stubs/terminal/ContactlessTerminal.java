/*
 * Stand-in for a contactless POS terminal (a small EMV kernel): sends the command sequence to the
 * app's HCE service (com.sybetra.mtp.MeaHceService, through processCommandApdu) and checks each
 * status word. SELECT PPSE, SELECT of the AID the PPSE names, GET PROCESSING OPTIONS with the PDOL
 * data from its terminal data set, READ RECORD for each AFL entry, then GENERATE AC with the CDOL1
 * data (M/Chip) or, when the card offers no CDOL1 and gives a UDOL/magstripe data, COMPUTE
 * CRYPTOGRAPHIC CHECKSUM. The result holds the status words and the card's answer; verifyMd checks
 * the MD cryptogram of the IAD with ServerCrypto, given the card's MD session key.
 */
package terminal;

import servers.ServerCrypto;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public final class ContactlessTerminal {

    private static final String PPSE = "325041592E5359532E4444463031";

    /** The terminal data set, tag (hex) to value (hex): what the PDOL, CDOL1 and UDOL ask for. */
    public final Map<String, String> data = new LinkedHashMap<>();

    public ContactlessTerminal() {
        data.put("9F02", "000000001000"); // amount, n12: 10.00
        data.put("9F03", "000000000000");
        data.put("9F1A", "0710");         // terminal country
        data.put("95", "0000000000");     // TVR
        data.put("5F2A", "0710");         // currency
        data.put("9A", "261216");         // date YYMMDD
        data.put("9C", "00");             // purchase
        data.put("9F37", ServerCrypto.toHex(new SecureRandom().generateSeed(4)));
        data.put("9F6A", data.get("9F37"));
        data.put("9F35", "22");           // attended, online
        data.put("9F33", "E0E8C8");       // terminal capabilities
        data.put("9F34", "3F0000");       // CVM results: no CVM performed
        data.put("9F66", "36004000");     // TTQ
        data.put("9F21", "120000");
        data.put("9F15", "5411");
        data.put("9F4E", ServerCrypto.toHex("STAND-IN SHOP JOHANNESBURG".getBytes()));
        data.put("9F7C", "");
        data.put("9F1D", "");
        data.put("9F6E", "");
        data.put("9F7E", "01");
    }

    /** Takes the magstripe path (COMPUTE CRYPTOGRAPHIC CHECKSUM) even when the card gives a CDOL1. */
    public boolean magstripe;

    /** Sets the amount in minor units (9F02, n12). */
    public ContactlessTerminal amount(long minorUnits) {
        data.put("9F02", String.format("%012d", minorUnits));
        return this;
    }

    /** What one tap gave: the status word of each command, the step that stopped it, and the card's answers. */
    public static final class Result {
        public final List<String> statusWords = new ArrayList<>();
        /** null when the whole sequence answered 9000. */
        public String failedStep;
        public String aid;
        public String aip;
        public final Map<String, String> cardData = new LinkedHashMap<>();
        public boolean magstripe;
        public String cid;
        public String atc;
        public String cryptogram;
        public String iad;
        /** The GENERATE AC data, as the card MACs it: the CDOL1 terminal part, then AIP, ATC and CVR. */
        byte[] cryptogramInput;

        public String statusWord() {
            return statusWords.isEmpty() ? null : statusWords.get(statusWords.size() - 1);
        }

        /** Whether the MD cryptogram in the IAD (bytes 10-17) is the MAC of the transaction data under the MD session key. */
        public boolean verifyMd(byte[] mdSessionKey) throws Exception {
            if (iad == null || cryptogramInput == null) {
                return false;
            }
            return ServerCrypto.toHex(ServerCrypto.applicationCryptogram(mdSessionKey, cryptogramInput))
                    .equals(iad.substring(20, 36));
        }
    }

    /** One tap: each command goes to card (the HCE service's processCommandApdu); stops at the first status word other than 9000. */
    public Result tap(UnaryOperator<byte[]> card) {
        Result result = new Result();
        Map<String, String> fci = send(card, result, "SELECT PPSE", "00A40400", PPSE);
        if (fci == null) {
            return result;
        }
        result.aid = fci.get("4F");
        fci = send(card, result, "SELECT AID", "00A40400", result.aid);
        if (fci == null) {
            return result;
        }
        Map<String, String> gpo = send(card, result, "GET PROCESSING OPTIONS", "80A80000",
                tlv("83", dolData(fci.get("9F38"))));
        if (gpo == null) {
            return result;
        }
        String afl;
        if (gpo.containsKey("80")) {
            result.aip = gpo.get("80").substring(0, 4);
            afl = gpo.get("80").substring(4);
        } else {
            result.aip = gpo.get("82");
            afl = gpo.get("94");
        }
        for (int i = 0; afl != null && i + 8 <= afl.length(); i += 8) {
            int sfi = Integer.parseInt(afl.substring(i, i + 2), 16) >> 3;
            int first = Integer.parseInt(afl.substring(i + 2, i + 4), 16);
            int last = Integer.parseInt(afl.substring(i + 4, i + 6), 16);
            for (int record = first; record <= last; record++) {
                Map<String, String> values = send(card, result, "READ RECORD", String.format("00B2%02X%02X", record,
                        (sfi << 3) | 4), null);
                if (values == null) {
                    return result;
                }
                result.cardData.putAll(values);
            }
        }
        Map<String, String> answer;
        String cdol1 = result.cardData.get("8C");
        if (cdol1 == null || magstripe) {
            result.magstripe = true;
            String udol = result.cardData.containsKey("9F69") ? result.cardData.get("9F69") : "9F6A04";
            answer = send(card, result, "COMPUTE CRYPTOGRAPHIC CHECKSUM", "802A8E80", dolData(udol));
            if (answer != null) {
                result.atc = answer.get("9F36");
                result.cryptogram = answer.get("9F61") + answer.get("9F60");
            }
            return result;
        }
        String cdol1Data = dolData(cdol1);
        answer = send(card, result, "GENERATE AC", "80AE8000", cdol1Data);
        if (answer == null) {
            return result;
        }
        result.cid = answer.get("9F27");
        result.atc = answer.get("9F36");
        result.cryptogram = answer.get("9F26");
        result.iad = answer.get("9F10");
        if (result.atc != null && result.iad != null && result.iad.length() >= 36) {
            result.cryptogramInput = ServerCrypto.fromHex(dolData("9F02069F03069F1A0295055F2A029A039C019F3704")
                    + result.aip + result.atc + result.iad.substring(4, 16));
        }
        return result;
    }

    /** Sends one command (header + Lc data + Le, or header + Le); the TLVs of the answer, or null after its status word was not 9000. */
    private static Map<String, String> send(UnaryOperator<byte[]> card, Result result, String step, String header,
            String body) {
        String command = body == null ? header + "00" : header + String.format("%02X", body.length() / 2) + body + "00";
        byte[] response = card.apply(ServerCrypto.fromHex(command));
        String hex = response == null ? "" : ServerCrypto.toHex(response);
        String sw = hex.length() < 4 ? "" : hex.substring(hex.length() - 4);
        result.statusWords.add(sw);
        if (!sw.equals("9000")) {
            result.failedStep = step;
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        parse(hex.substring(0, hex.length() - 4), values);
        return values;
    }

    /** BER-TLV into tag to value; constructed tags are opened, and their children kept as well. */
    static void parse(String hex, Map<String, String> into) {
        int i = 0;
        while (i + 4 <= hex.length()) {
            int start = i;
            int first = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            if ((first & 0x1F) == 0x1F) {
                while ((Integer.parseInt(hex.substring(i, i + 2), 16) & 0x80) != 0) {
                    i += 2;
                }
                i += 2;
            }
            String tag = hex.substring(start, i);
            int length = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            if (length > 0x80) {
                int bytes = length & 0x7F;
                length = Integer.parseInt(hex.substring(i, i + 2 * bytes), 16);
                i += 2 * bytes;
            }
            String value = hex.substring(i, Math.min(hex.length(), i + 2 * length));
            i += 2 * length;
            into.put(tag, value);
            if ((first & 0x20) != 0) {
                parse(value, into);
            }
        }
    }

    /** The data a DOL asks for, from the terminal data set: numbers padded left, the rest right, with zeros. */
    String dolData(String dol) {
        if (dol == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < dol.length()) {
            int start = i;
            int first = Integer.parseInt(dol.substring(i, i + 2), 16);
            i += 2;
            if ((first & 0x1F) == 0x1F) {
                while ((Integer.parseInt(dol.substring(i, i + 2), 16) & 0x80) != 0) {
                    i += 2;
                }
                i += 2;
            }
            String tag = dol.substring(start, i);
            int length = 2 * Integer.parseInt(dol.substring(i, i + 2), 16);
            i += 2;
            String value = data.getOrDefault(tag, "");
            boolean numeric = Arrays.asList("9F02", "9F03", "9A", "9F21", "5F2A", "9F1A", "9C", "9F37", "9F6A").contains(tag);
            if (value.length() > length) {
                value = numeric ? value.substring(value.length() - length) : value.substring(0, length);
            }
            String zeros = "0".repeat(length - value.length());
            out.append(numeric ? zeros + value : value + zeros);
        }
        return out.toString();
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }
}
