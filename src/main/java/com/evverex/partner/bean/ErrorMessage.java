/*
 * Holds one error text in a public field, read directly or through its getter, and printed by
 * toString for logging.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class ErrorMessage implements Serializable {
    public String error_message;

    public String getError_message() {
        return error_message;
    }

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "error_message='" + error_message + '\'' +
                '}';
    }
}
