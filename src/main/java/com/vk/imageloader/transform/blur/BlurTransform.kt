package com.vk.imageloader.transform.blur

/** The blur of a catalog screen's background images, [radius] px wide. */
class BlurTransform(val radius: Int)
