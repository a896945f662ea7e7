/*
 * Turns a password and a text into a hex string, and back, by XORing each character with a byte
 * taken from a keystream. A key and an increment come from the password's character codes and
 * length, and a salt seeds the keystream. Each step sets state = (state * key + increment) mod
 * (2^31 - 1). The encrypt functions draw a random salt and add it as the last 8 hex digits, and
 * the decrypt functions read it back from there. decrypt reverses encrypt because both take key
 * digits from indices 0..4. decryptLogged reverses encryptVariant because both use indices 1..5.
 */
package app.device

import kotlin.math.roundToInt

object PasswordCipher {
    fun encrypt(pwd: String, value: String): String {
        var key = ""

        // decimal char codes of the password, concatenated
        var pwdCodes = ""
        for (c in pwd) {
            pwdCodes = pwdCodes + c.code
        }

        var keyFullLength = pwd.length.toFloat() / 2
        // ki is the spacing between the five sampled digits. For "abc", pwdCodes is "979899" and
        // ki is 1, so indices 0..4 give the key 97989.
        var ki = java.lang.Math.floor(pwdCodes.length / 5.0).toInt()
        for (i in 0..4) {
            var kt = i.toDouble() * ki
            var kts = kt.toInt()
            if (kts < pwdCodes.length) {
                key = key + pwdCodes[kts]
            }
        }
        // A key below 2 makes encrypt return an empty string. This includes an empty password,
        // which leaves the key string empty and so parses to 0.
        var keyLong = key.toLongOrNull() ?: 0L

        var modulus = Math.pow(2.0, 31.0) - 1
        // The increment is half the password length, rounded up, so three characters give 2.
        var keyAddLong = java.lang.Math.ceil(keyFullLength.toDouble()).toLong()

        if (keyLong < 2L) {
            return ""
        }

        var salt = 0
        var saltChr: String = ""
        // roundToInt then % 100000000 keeps the salt between 0 and 99999999, which fits in the 8
        // hex digits added at the end.
        salt = (Math.random() * 1000000000).roundToInt() % 100000000

        var saltStr: String = salt.toString();

        saltStr = pwdCodes + saltStr
        // Folds the digit string by adding its first ten digits to the rest until ten or fewer
        // digits remain. For example, "97989912345" becomes 9798991234 + 5 = 9798991239.
        while (saltStr.length > 10) {
            var saltTmpStr = saltStr.substring(0, 10)
            var saltTmpLong = saltTmpStr.toBigInteger()
            saltTmpLong += saltStr.substring(10, saltStr.length).toBigInteger()
            saltStr = saltTmpLong.toString()
        }

        // This gives the first keystream state. It is kept as a decimal string and parsed again at
        // each step.
        var ksstr = (saltStr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()

        var iter = value.length;
        val sb = StringBuilder()
        for (i in 0..iter - 1) {
            var ch = value[i]
            var code = ch.code
            // The state is below the modulus, so keyByte falls between 0 and 254.
            var keyByte = java.lang.Math.floor(ksstr.toDouble() / modulus * 255).toInt()
            var cipherByte = keyByte.xor(code)
            // The zero pad keeps each byte at two hex digits, which decrypt depends on when it
            // reads the text in pairs.
            if (cipherByte < 16) {
                sb.append("0")
                sb.append(cipherByte.toString(16))
            } else {
                sb.append(cipherByte.toString(16))
            }
            ksstr = (ksstr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()
        }
        // Written as lowercase hex and left-padded to 8 digits so that decrypt can cut off the
        // last 8 characters as the salt.
        saltChr = salt.toString(16);
        while (saltChr.length < 8) {
            saltChr = "0" + saltChr
        }
        sb.append(saltChr)

        return sb.toString()
    }

    fun encryptVariant(pwd: String, value: String): String {
        var key = ""

        // decimal char codes of the password, concatenated
        var pwdCodes = ""
        for (c in pwd) {
            pwdCodes = pwdCodes + c.code
        }

        var keyFullLength = pwd.length.toFloat() / 2
        var ki = java.lang.Math.floor(pwdCodes.length / 5.0).toInt()
        // Takes the key digits from indices 1..5 rather than 0..4, so "abc" gives the key 79899.
        // Only decryptLogged reverses this output.
        for (i in 1..5) {
            var kt = i.toDouble() * ki
            var kts = kt.toInt()
            if (kts < pwdCodes.length) {
                key = key + pwdCodes[kts]
            }
        }
        var keyLong = key.toLongOrNull() ?: 0L

        var modulus = Math.pow(2.0, 31.0) - 1
        var keyAddLong = java.lang.Math.ceil(keyFullLength.toDouble()).toLong()

        if (keyLong < 2L) {
            return ""
        }

        var salt = 0
        var saltChr: String = ""
        salt = (Math.random() * 1000000000).roundToInt() % 100000000

        var saltStr: String = salt.toString();

        saltStr = pwdCodes + saltStr
        while (saltStr.length > 10) {
            var saltTmpStr = saltStr.substring(0, 10)
            var saltTmpLong = saltTmpStr.toBigInteger()
            saltTmpLong += saltStr.substring(10, saltStr.length).toBigInteger()
            saltStr = saltTmpLong.toString()
        }

        var ksstr = (saltStr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()

        var iter = value.length;
        val sb = StringBuilder()
        for (i in 0..iter - 1) {
            var ch = value[i]
            var code = ch.code
            var keyByte = java.lang.Math.floor(ksstr.toDouble() / modulus * 255).toInt()
            var cipherByte = keyByte.xor(code)
            if (cipherByte < 16) {
                sb.append("0")
                sb.append(cipherByte.toString(16))
            } else {
                sb.append(cipherByte.toString(16))
            }
            ksstr = (ksstr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()
        }
        saltChr = salt.toString(16);
        while (saltChr.length < 8) {
            saltChr = "0" + saltChr
        }
        sb.append(saltChr)

        return sb.toString()
    }

    fun decrypt(pwd: String, value: String): String {
        var key = ""
        // A string this short cannot hold the 8-digit salt, so the result is empty.
        if (value.length < 8) {
            // error in DE
            return "";
        }
        // decimal char codes of the password, concatenated
        var pwdCodes = ""
        for (c in pwd) {
            pwdCodes = pwdCodes + c.code
        }
        var keyFullLength = pwd.length.toFloat() / 2
        var ki = java.lang.Math.floor(pwdCodes.length / 5.0).toInt()
        for (i in 0..4) {
            var kt = i.toDouble() * ki
            var kts = kt.toInt()
            if (kts < pwdCodes.length) {
                key = key + pwdCodes[kts]
            }
        }
        var keyLong = key.toLong()
        var modulus = Math.pow(2.0, 31.0) - 1
        var keyAddLong = java.lang.Math.ceil(keyFullLength.toDouble()).toLong()

        var saltChr: String = ""
        // Appending the decimal salt to pwdCodes rebuilds the same string that encrypt folded, so
        // the keystream repeats exactly.
        saltChr = value.substring(value.length - 8)
        var salt = saltChr.toLong(16)

        var valueText = value.substring(0, value.length - 8)


        var saltStr: String = pwdCodes + salt
        while (saltStr.length > 10) {
            var saltTmpStr = saltStr.substring(0, 10)
            var saltTmpLong = saltTmpStr.toBigInteger()
            saltTmpLong += saltStr.substring(10, saltStr.length).toBigInteger()
            saltStr = saltTmpLong.toString()
        }

        var ksstr = (saltStr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()

        var iter = valueText.length;

        var sb = java.lang.StringBuilder()
        // Reads two hex digits at a time. XORing them with the same keyByte restores the original
        // character code.
        for (i in 0..iter - 1 step 2) {
            var cipherByte = valueText.substring(i, i + 2).toInt(16)
            var keyByte = java.lang.Math.floor(ksstr.toDouble() / modulus * 255).toInt()
            var plainCode = keyByte.xor(cipherByte)
            sb.append(plainCode.toChar())
            ksstr = (ksstr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()
        }

        return sb.toString()
    }
    /**
     * Works like decrypt but with the 1..5 key indices that encryptVariant uses. It also prints
     * the length of any value too short to hold the salt through DebugLog.
     */
    fun decryptLogged(pwd: String, value: String): String {
        var key = ""
        if (value.length < 8) {
            // error in DE
            DebugLog.print("!!! ERROR in DE: " + value.length.toString())
            return "";
        }
        // decimal char codes of the password, concatenated
        var pwdCodes = ""
        for (c in pwd) {
            pwdCodes = pwdCodes + c.code
        }
        var keyFullLength = pwd.length.toFloat() / 2
        var ki = java.lang.Math.floor(pwdCodes.length / 5.0).toInt()
        for (i in 1..5) {
            var kt = i.toDouble() * ki
            var kts = kt.toInt()
            if (kts < pwdCodes.length) {
                key = key + pwdCodes[kts]
            }
        }
        var keyLong = key.toLong()
        var modulus = Math.pow(2.0, 31.0) - 1
        var keyAddLong = java.lang.Math.ceil(keyFullLength.toDouble()).toLong()

        var saltChr: String = ""
        saltChr = value.substring(value.length - 8)
        var salt = saltChr.toLong(16)

        var valueText = value.substring(0, value.length - 8)


        var saltStr: String = pwdCodes + salt
        while (saltStr.length > 10) {
            var saltTmpStr = saltStr.substring(0, 10)
            var saltTmpLong = saltTmpStr.toBigInteger()
            saltTmpLong += saltStr.substring(10, saltStr.length).toBigInteger()
            saltStr = saltTmpLong.toString()
        }

        var ksstr = (saltStr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()

        var iter = valueText.length;

        var sb = java.lang.StringBuilder()
        for (i in 0..iter - 1 step 2) {
            var cipherByte = valueText.substring(i, i + 2).toInt(16)
            var keyByte = java.lang.Math.floor(ksstr.toDouble() / modulus * 255).toInt()
            var plainCode = keyByte.xor(cipherByte)
            sb.append(plainCode.toChar())
            ksstr = (ksstr.toLong() * keyLong + keyAddLong).mod(modulus.toLong()).toString()
        }

        return sb.toString()
    }
}
