package rs.dhb.manager.Utils

object PhoneUtils {
    /** Hides the middle digits: 138****0000; a number too short for that comes back as it is. */
    fun maskPhone(phone: String?): String {
        // Null gives empty text; seven digits still mask, 1234567 becoming 123****4567.
        val p = phone ?: return ""
        return if (p.length < 7) p else p.take(3) + "****" + p.takeLast(4)
    }
}
