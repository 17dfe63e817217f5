/*
 * Empty marker type with no fields, so its class is the only thing it carries.
 */
package com.quavitec.kaedear.event;

public class AlbumOpenCheckEvent {
}
