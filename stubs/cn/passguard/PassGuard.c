/*
 * The PassGuard stand-in's native library (libPassGuard), which the gift wallet's screens load with
 * System.loadLibrary("PassGuard"). The vendor's library is not served; the Java stand-in
 * (PassGuardEdit) encrypts with the JDK's ciphers and has no native methods, so this holds nothing.
 * Built by the machine's C compiler at build time (pom.xml) into target/native.
 */
