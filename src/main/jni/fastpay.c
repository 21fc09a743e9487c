/*
 * libfastpay: the native half of com.lanmevia.sdk.activity.utils.DesProxy (OpenSSL libcrypto).
 *
 * - desEcb/desDec: 3DES (DES-EDE3) ECB with the 24-char session key, zero padding, upper-case hex.
 * - Local keys: the library holds the key-exchange keys 1..16 (getLocalKeyRange "1|16"); key i is the first
 *   24 chars of md5hex("lanmevia-fastpay-<i>"). InitKey picks one at random for the key-exchange message,
 *   getInitEncIndex returns it; SignInitMsg/DecInitMsg are desEcb/desDec with local key idx.
 * - createClientRsa: a new 1024-bit RSA key pair "e|n|d" (hex).
 * - SignBegMsg(body, exponent, modulus): RSA of the body's bytes, body^exponent mod modulus, as hex;
 *   DecSignBegMsg: the reverse, hex^exponent mod modulus back to the bytes.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/bn.h>
#include <openssl/core_names.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

#define KEY_MIN 1
#define KEY_MAX 16

static int enc_index = -1;

static jstring make_string(JNIEnv *env, const char *s)
{
	return s == NULL ? NULL : (*env)->NewStringUTF(env, s);
}

/* 3DES-ECB of in[0..len): encrypt returns hex, decrypt takes hex and returns the text; NULL on error */
static char *des3(const char *in, const char *key, int encrypt)
{
	unsigned char *data, *out;
	int len, outl = 0, fin = 0, i;
	char *res = NULL;
	EVP_CIPHER_CTX *ctx;

	if (in == NULL || key == NULL || strlen(key) != 24) {
		return NULL;
	}
	if (encrypt) {
		len = (strlen(in) + 7) / 8 * 8;
		if (len == 0) {
			len = 8;
		}
		data = calloc(len, 1);
		memcpy(data, in, strlen(in));
	} else {
		while (*in == ' ') {
			in++;
		}
		len = strlen(in);
		while (len > 0 && (in[len - 1] == ' ' || in[len - 1] == '\n' || in[len - 1] == '\r')) {
			len--;
		}
		if (len == 0 || len % 16 != 0) {
			return NULL;
		}
		len /= 2;
		data = malloc(len);
		for (i = 0; i < len; i++) {
			unsigned int b;
			if (sscanf(in + 2 * i, "%2x", &b) != 1) {
				free(data);
				return NULL;
			}
			data[i] = (unsigned char) b;
		}
	}
	out = calloc(len + 8, 1);
	ctx = EVP_CIPHER_CTX_new();
	if (EVP_CipherInit_ex(ctx, EVP_des_ede3_ecb(), NULL, (const unsigned char *) key, NULL, encrypt)
			&& EVP_CIPHER_CTX_set_padding(ctx, 0)
			&& EVP_CipherUpdate(ctx, out, &outl, data, len)
			&& EVP_CipherFinal_ex(ctx, out + outl, &fin)) {
		outl += fin;
		if (encrypt) {
			res = malloc(outl * 2 + 1);
			for (i = 0; i < outl; i++) {
				sprintf(res + 2 * i, "%02X", out[i]);
			}
			res[outl * 2] = 0;
		} else {
			res = malloc(outl + 1);
			memcpy(res, out, outl);
			res[outl] = 0; /* the zero padding ends the text */
		}
	}
	EVP_CIPHER_CTX_free(ctx);
	free(data);
	free(out);
	return res;
}

static jstring des3_java(JNIEnv *env, jstring body, const char *key, int encrypt)
{
	const char *in;
	char *res;
	jstring r;

	if (body == NULL) {
		return NULL;
	}
	in = (*env)->GetStringUTFChars(env, body, NULL);
	res = des3(in, key, encrypt);
	(*env)->ReleaseStringUTFChars(env, body, in);
	r = make_string(env, res);
	free(res);
	return r;
}

static jstring des3_key(JNIEnv *env, jstring body, jstring key, int encrypt)
{
	const char *k;
	jstring r;

	if (key == NULL) {
		return NULL;
	}
	k = (*env)->GetStringUTFChars(env, key, NULL);
	r = des3_java(env, body, k, encrypt);
	(*env)->ReleaseStringUTFChars(env, key, k);
	return r;
}

/* local key idx: the first 24 chars of md5hex("lanmevia-fastpay-<idx>"); 0 when idx is out of range */
static int local_key(int idx, char key[25])
{
	char seed[64];
	unsigned char md[EVP_MAX_MD_SIZE];
	unsigned int mdlen = 0, i;

	if (idx < KEY_MIN || idx > KEY_MAX) {
		return 0;
	}
	snprintf(seed, sizeof seed, "lanmevia-fastpay-%d", idx);
	EVP_Digest(seed, strlen(seed), md, &mdlen, EVP_md5(), NULL);
	for (i = 0; i < 12; i++) {
		sprintf(key + 2 * i, "%02x", md[i]);
	}
	key[24] = 0;
	return 1;
}

static jstring local_des(JNIEnv *env, jstring body, jint idx, int encrypt)
{
	char key[25];

	return local_key(idx, key) ? des3_java(env, body, key, encrypt) : NULL;
}

/* body^exponent mod modulus; the body is text (to hex) or hex (to text) */
static jstring modexp(JNIEnv *env, jstring body, jstring exponent, jstring modulus, int from_text)
{
	const char *in, *e, *m;
	BIGNUM *x = NULL, *be = NULL, *bm = NULL, *r;
	BN_CTX *ctx;
	char *res = NULL;
	jstring out;

	if (body == NULL || exponent == NULL || modulus == NULL) {
		return NULL;
	}
	in = (*env)->GetStringUTFChars(env, body, NULL);
	e = (*env)->GetStringUTFChars(env, exponent, NULL);
	m = (*env)->GetStringUTFChars(env, modulus, NULL);
	ctx = BN_CTX_new();
	r = BN_new();
	if (from_text) {
		x = BN_bin2bn((const unsigned char *) in, strlen(in), NULL);
	} else {
		char *hex = strdup(in), *p = hex + strlen(hex);
		while (p > hex && (p[-1] == ' ' || p[-1] == '\n' || p[-1] == '\r')) {
			*--p = 0;
		}
		BN_hex2bn(&x, hex);
		free(hex);
	}
	if (x != NULL && BN_hex2bn(&be, e) && BN_hex2bn(&bm, m) && BN_cmp(x, bm) < 0
			&& BN_mod_exp(r, x, be, bm, ctx)) {
		if (from_text) {
			res = BN_bn2hex(r);
		} else {
			int n = BN_num_bytes(r);
			char *text = malloc(n + 1);
			BN_bn2bin(r, (unsigned char *) text);
			text[n] = 0;
			res = OPENSSL_strdup(text);
			free(text);
		}
	}
	(*env)->ReleaseStringUTFChars(env, body, in);
	(*env)->ReleaseStringUTFChars(env, exponent, e);
	(*env)->ReleaseStringUTFChars(env, modulus, m);
	BN_free(x);
	BN_free(be);
	BN_free(bm);
	BN_free(r);
	BN_CTX_free(ctx);
	out = make_string(env, res);
	OPENSSL_free(res);
	return out;
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_desEcb(JNIEnv *env, jclass c, jstring body, jint len, jstring key)
{
	return des3_key(env, body, key, 1);
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_desDec(JNIEnv *env, jclass c, jstring body, jint len, jstring key)
{
	return des3_key(env, body, key, 0);
}

JNIEXPORT jint JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_InitKey(JNIEnv *env, jclass c)
{
	unsigned char b = 0;

	RAND_bytes(&b, 1);
	enc_index = KEY_MIN + b % (KEY_MAX - KEY_MIN + 1);
	return enc_index;
}

JNIEXPORT jint JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_getInitEncIndex(JNIEnv *env, jclass c)
{
	return enc_index;
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_getLocalKeyRange(JNIEnv *env, jclass c)
{
	char range[32];

	snprintf(range, sizeof range, "%d|%d", KEY_MIN, KEY_MAX);
	return make_string(env, range);
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_createClientRsa(JNIEnv *env, jclass c)
{
	EVP_PKEY *key = EVP_PKEY_Q_keygen(NULL, NULL, "RSA", (size_t) 1024);
	BIGNUM *n = NULL, *e = NULL, *d = NULL;
	char *hn, *he, *hd, *res;
	jstring out = NULL;

	if (key != NULL && EVP_PKEY_get_bn_param(key, OSSL_PKEY_PARAM_RSA_N, &n)
			&& EVP_PKEY_get_bn_param(key, OSSL_PKEY_PARAM_RSA_E, &e)
			&& EVP_PKEY_get_bn_param(key, OSSL_PKEY_PARAM_RSA_D, &d)) {
		he = BN_bn2hex(e);
		hn = BN_bn2hex(n);
		hd = BN_bn2hex(d);
		res = malloc(strlen(he) + strlen(hn) + strlen(hd) + 3);
		sprintf(res, "%s|%s|%s", he, hn, hd);
		out = make_string(env, res);
		free(res);
		OPENSSL_free(he);
		OPENSSL_free(hn);
		OPENSSL_free(hd);
	}
	BN_free(n);
	BN_free(e);
	BN_clear_free(d);
	EVP_PKEY_free(key);
	return out;
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_SignInitMsg(JNIEnv *env, jclass c, jstring body, jint idx)
{
	return local_des(env, body, idx, 1);
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_DecInitMsg(JNIEnv *env, jclass c, jstring body, jint idx)
{
	return local_des(env, body, idx, 0);
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_SignBegMsg(JNIEnv *env, jclass c, jstring body, jstring id, jstring flag)
{
	return modexp(env, body, id, flag, 1);
}

JNIEXPORT jstring JNICALL Java_com_lanmevia_sdk_activity_utils_DesProxy_DecSignBegMsg(JNIEnv *env, jclass c, jstring body, jstring id, jstring flag)
{
	return modexp(env, body, id, flag, 0);
}
