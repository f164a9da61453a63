package co.alvivik.liveyourlist.utilities

import android.content.Context
import android.graphics.Color

/**
 * Strength of a password for the account screen's meter. The score counts a length of at least 8,
 * a lower-case letter, an upper-case letter, a digit and a special character, and a length of at
 * least 12: up to 2 is weak, 3 medium, 4 strong, 5 or more very strong. getText gives the label the
 * meter shows ("Weak", "Medium", "Strong", "Very strong") and color its colour.
 */
enum class PasswordStrength(private val text: String, val color: Int) {
    WEAK("Weak", Color.RED),
    MEDIUM("Medium", Color.argb(255, 255, 165, 0)),
    STRONG("Strong", Color.GREEN),
    VERY_STRONG("Very strong", Color.BLUE);

    fun getText(context: Context): String = text

    companion object {
        fun calculateStrength(password: String): PasswordStrength {
            var score = 0
            if (password.length >= 8) score++
            if (password.any { it.isLowerCase() }) score++
            if (password.any { it.isUpperCase() }) score++
            if (password.any { it.isDigit() }) score++
            if (password.any { !it.isLetterOrDigit() && !it.isWhitespace() }) score++
            if (password.length >= 12) score++

            return when {
                score <= 2 -> WEAK
                score == 3 -> MEDIUM
                score == 4 -> STRONG
                else -> VERY_STRONG
            }
        }
    }
}
