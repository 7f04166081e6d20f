/*
 * A photo reference that holds only its id.
 */
package com.vk.dto.photo

class Photo(@JvmField val id: Int)
