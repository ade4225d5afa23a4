package com.sybetra.mtp;

/**
 * The CRT components of an RSA private key, read when the key is wrapped.
 */
interface RsaComponentSource {

    RawBytesCard getPrime1();

    RawBytesCard getPrime2();

    RawBytesCard getExponent1();

    RawBytesCard getExponent2();

    RawBytesCard getCoefficient();
}
