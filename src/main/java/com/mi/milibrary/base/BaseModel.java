/*
 * Empty marker interface for models; it declares no methods.
 */
package com.mi.milibrary.base;

public interface BaseModel {
}
