// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): the unchecked error of a failed authentication.
package com.beltetor.sdk.exceptions;

public class AuthException extends RuntimeException {
}
