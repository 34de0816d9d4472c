package com.dordavex.rh.bean;

/**
 * Marks a type that BaseResult may carry as its data.
 */
public interface ResultPayload {
}
