/*
 * Unchecked exception that carries only a message; ResponseLogger reports it.
 */
package com.lanreza.vidmate.dex.ut.util2

class BridgeException(msg:String):RuntimeException(msg) {
}
