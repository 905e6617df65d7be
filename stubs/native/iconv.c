/*
 * Stands in for libiconv, which ZBar's Android binding ships and QRCodeUtil loads before using
 * it. The zbar stand-in (stubs/java/com/jalnolor/zbar) is plain Java and needs nothing from it.
 */
typedef int iconv_stand_in;
