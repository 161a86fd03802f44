/*
 * Declares an empty class, so its instances carry no data and only their type can mean anything.
 */
package com.mi.memoryapp.event;

public class GetDataFinishMessage {
}
