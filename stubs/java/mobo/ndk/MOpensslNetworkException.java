/*
 * Stand-in for the exception of the SDK's native channel library (no registry serves it): thrown
 * when an exchange with the SDK server fails. An IOException, as ApiRequestTask catches it.
 */
package mobo.ndk;

import java.io.IOException;

public class MOpensslNetworkException extends IOException {

    public MOpensslNetworkException() {
        super();
    }

    public MOpensslNetworkException(String message) {
        super(message);
    }
}
