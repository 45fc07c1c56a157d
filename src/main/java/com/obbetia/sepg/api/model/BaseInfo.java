/*
 * Root of the model types, requiring each to render itself as readable text for logging.
 */
package com.obbetia.sepg.api.model;

public abstract class BaseInfo {

    abstract public String toStringEcho();

}
