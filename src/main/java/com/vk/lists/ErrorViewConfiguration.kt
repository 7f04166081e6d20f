package com.vk.lists

/** How a paginated list's error state looks; built by the screens that set it up. */
open class ErrorViewConfiguration
