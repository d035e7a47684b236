package com.hp.astsecurity.idmenablmentfw.lwsso._2;

/**
 * The handler that validates LWSSO inside the UI.
 */
public class InUiLwsso extends HandlerType {
}
