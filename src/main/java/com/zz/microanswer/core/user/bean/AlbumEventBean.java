/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.zz.microanswer.core.user.bean;

public class AlbumEventBean {
}
