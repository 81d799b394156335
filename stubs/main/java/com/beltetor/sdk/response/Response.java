// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): a result of the page, sent in a Bundle.
package com.beltetor.sdk.response;

import java.io.Serializable;

public abstract class Response implements Serializable {
}
