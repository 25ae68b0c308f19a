/*
 * Holds a remote unlock request's token in a public field.
 */
package com.solmetro.gd.service.messages;

public final class RemoteUnlockRequest {
    
    public String           token;
    
    @Override
    public final String toString() {
          return "RemoteUnlockRequest";
    }
}
