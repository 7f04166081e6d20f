// Stand-in for the maker's API SDK (com.vk.api.sdk.chain): the state a call chain hands on.
package com.vk.api.sdk.chain

class ChainArgs
