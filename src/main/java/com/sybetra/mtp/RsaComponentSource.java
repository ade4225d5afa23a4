package com.sybetra.mtp;

/**
 * The CRT components of an RSA private key, read when the key is wrapped.
 */
interface RsaComponentSource {

    RawBytesCard getP();

    RawBytesCard getQ();

    RawBytesCard getDp();

    RawBytesCard getDq();

    RawBytesCard getQInv();
}
