/*
 * Stand-in for the maker's native libencryAndDecry, which can't be had. The pom builds it into
 * target/native. It keeps the licence check in force: decry refuses every key (answers 0), and
 * tfmodel decodes nothing (answers null).
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_jalnolor_project_EncryAndDecry_decry(JNIEnv *env, jclass cls,
        jstring key, jstring encry, jstring decry) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_jalnolor_project_EncryAndDecry_tfmodel(JNIEnv *env, jclass cls,
        jbyteArray output, jint outputSize) {
    return NULL;
}
