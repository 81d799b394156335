// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): a signed-in user.
package com.beltetor.sdk;

public class User {
}
