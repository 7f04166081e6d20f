/*
 * Gives model code Screen's conversions through one field.
 */
package core.model.config

import com.vk.core.util.Screen

object ModelConfig {
    /** Pixel sizes for the models' images: the same conversion as [Screen]. */
    @JvmField
    val screen = Screen
}
