/*
 * Checked exception that stores the message it is built with and returns it from getMessage;
 * DeleteTokenCommand reports it as a network error.
 */
package com.sybetra.mtp;

class HttpException extends Exception {
    private final String message;

    public HttpException(String message) {
        super(message);

        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
