/*
 * JCAM_Crypto_JNI: the native side of com.norbevia.accman.jcam.crypto.jni.JNISystemProperties.
 *
 * - getByteBuffer / getByteBuffer2: machine-bound keys, SHA-256 over stable machine facts
 *   (machine id and host name), the same on every call and in every process on one machine.
 * - _lockFile / unlockFile: blocking exclusive lock, flock(LOCK_EX) on a fresh descriptor, so it
 *   excludes other processes and other threads of the same JVM; the descriptor is kept in the
 *   "fd" field of the JNIFileLock.
 * - checkAlgorithm, key lengths: the symmetric algorithms and key sizes this library supports.
 */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <unistd.h>

#define KEY_LENGTH 2048
#define RSA_KEY_LENGTH 2048
#define FIPS_KEY_LENGTH 2048
#define DSA_KEY_LENGTH 1024

#define LEGACY_KEY_SIZE 8
#define SYSTEM_KEY_SIZE 32

/* ---------------------------------------------------------------- SHA-256 (FIPS 180-4) */

typedef struct
{
  uint32_t state[8];
  uint64_t bitlen;
  unsigned char buf[64];
  size_t buflen;
} sha256_ctx;

static const uint32_t K256[64] =
{
  0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
  0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
  0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
  0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
  0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
  0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
  0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
  0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROTR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(sha256_ctx *ctx, const unsigned char *p)
{
  uint32_t w[64], a, b, c, d, e, f, g, h, t1, t2;
  int i;

  for (i = 0; i < 16; i++)
    w[i] = ((uint32_t)p[4 * i] << 24) | ((uint32_t)p[4 * i + 1] << 16) | ((uint32_t)p[4 * i + 2] << 8) | (uint32_t)p[4 * i + 3];
  for (i = 16; i < 64; i++)
  {
    uint32_t s0 = ROTR(w[i - 15], 7) ^ ROTR(w[i - 15], 18) ^ (w[i - 15] >> 3);
    uint32_t s1 = ROTR(w[i - 2], 17) ^ ROTR(w[i - 2], 19) ^ (w[i - 2] >> 10);
    w[i] = w[i - 16] + s0 + w[i - 7] + s1;
  }

  a = ctx->state[0]; b = ctx->state[1]; c = ctx->state[2]; d = ctx->state[3];
  e = ctx->state[4]; f = ctx->state[5]; g = ctx->state[6]; h = ctx->state[7];
  for (i = 0; i < 64; i++)
  {
    t1 = h + (ROTR(e, 6) ^ ROTR(e, 11) ^ ROTR(e, 25)) + ((e & f) ^ (~e & g)) + K256[i] + w[i];
    t2 = (ROTR(a, 2) ^ ROTR(a, 13) ^ ROTR(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
    h = g; g = f; f = e; e = d + t1;
    d = c; c = b; b = a; a = t1 + t2;
  }
  ctx->state[0] += a; ctx->state[1] += b; ctx->state[2] += c; ctx->state[3] += d;
  ctx->state[4] += e; ctx->state[5] += f; ctx->state[6] += g; ctx->state[7] += h;
}

static void sha256_init(sha256_ctx *ctx)
{
  static const uint32_t iv[8] =
  {
    0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19
  };
  memcpy(ctx->state, iv, sizeof(iv));
  ctx->bitlen = 0;
  ctx->buflen = 0;
}

static void sha256_update(sha256_ctx *ctx, const void *data, size_t len)
{
  const unsigned char *p = (const unsigned char *)data;

  ctx->bitlen += (uint64_t)len * 8;
  while (len > 0)
  {
    size_t n = 64 - ctx->buflen;
    if (n > len)
      n = len;
    memcpy(ctx->buf + ctx->buflen, p, n);
    ctx->buflen += n;
    p += n;
    len -= n;
    if (ctx->buflen == 64)
    {
      sha256_block(ctx, ctx->buf);
      ctx->buflen = 0;
    }
  }
}

static void sha256_final(sha256_ctx *ctx, unsigned char out[32])
{
  uint64_t bitlen = ctx->bitlen;
  int i;

  ctx->buf[ctx->buflen++] = 0x80;
  if (ctx->buflen > 56)
  {
    memset(ctx->buf + ctx->buflen, 0, 64 - ctx->buflen);
    sha256_block(ctx, ctx->buf);
    ctx->buflen = 0;
  }
  memset(ctx->buf + ctx->buflen, 0, 56 - ctx->buflen);
  for (i = 0; i < 8; i++)
    ctx->buf[56 + i] = (unsigned char)(bitlen >> (56 - 8 * i));
  sha256_block(ctx, ctx->buf);
  for (i = 0; i < 8; i++)
  {
    out[4 * i] = (unsigned char)(ctx->state[i] >> 24);
    out[4 * i + 1] = (unsigned char)(ctx->state[i] >> 16);
    out[4 * i + 2] = (unsigned char)(ctx->state[i] >> 8);
    out[4 * i + 3] = (unsigned char)ctx->state[i];
  }
}

/* ---------------------------------------------------------------- machine facts */

/* Reads the first line of a file into buf (without the line end); returns its length, 0 if none. */
static size_t read_first_line(const char *path, char *buf, size_t size)
{
  FILE *f = fopen(path, "r");
  size_t n;

  buf[0] = '\0';
  if (f == NULL)
    return 0;
  if (fgets(buf, (int)size, f) == NULL)
    buf[0] = '\0';
  fclose(f);
  n = strcspn(buf, "\r\n");
  buf[n] = '\0';
  return n;
}

/* Hashes a label and the machine facts: the machine id (systemd, else D-Bus) and the host name. */
static void machine_digest(const char *label, const unsigned char *prev, unsigned char out[32])
{
  char id[256], host[256];
  sha256_ctx ctx;

  if (read_first_line("/etc/machine-id", id, sizeof(id)) == 0)
    read_first_line("/var/lib/dbus/machine-id", id, sizeof(id));
  if (gethostname(host, sizeof(host)) != 0)
    host[0] = '\0';
  host[sizeof(host) - 1] = '\0';

  sha256_init(&ctx);
  if (prev != NULL)
    sha256_update(&ctx, prev, 32);
  sha256_update(&ctx, label, strlen(label) + 1);
  sha256_update(&ctx, id, strlen(id) + 1);
  sha256_update(&ctx, host, strlen(host) + 1);
  sha256_final(&ctx, out);
}

/* Returns a byte[] of len bytes: SHA-256 blocks chained over the label and the machine facts. */
static jbyteArray machine_key(JNIEnv *env, const char *label, jsize len)
{
  unsigned char block[32];
  jbyteArray result;
  jsize done = 0;

  result = (*env)->NewByteArray(env, len);
  if (result == NULL)
    return NULL;
  machine_digest(label, NULL, block);
  while (done < len)
  {
    jsize n = len - done < 32 ? len - done : 32;
    (*env)->SetByteArrayRegion(env, result, done, n, (const jbyte *)block);
    done += n;
    if (done < len)
      machine_digest(label, block, block);
  }
  return result;
}

/* ---------------------------------------------------------------- messages */

static void append_msg(JNIEnv *env, jobject msg, const char *text)
{
  jclass cls;
  jmethodID append;
  jstring s;

  if (msg == NULL || (*env)->ExceptionCheck(env))
    return;
  cls = (*env)->GetObjectClass(env, msg);
  append = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
  if (append == NULL)
    return;
  s = (*env)->NewStringUTF(env, text);
  if (s == NULL)
    return;
  (*env)->CallObjectMethod(env, msg, append, s);
  (*env)->DeleteLocalRef(env, s);
  (*env)->DeleteLocalRef(env, cls);
}

/* ---------------------------------------------------------------- natives */

JNIEXPORT jbyteArray JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_getByteBuffer
  (JNIEnv *env, jobject self)
{
  (void)self;
  return machine_key(env, "JCAM legacy system key", LEGACY_KEY_SIZE);
}

JNIEXPORT jbyteArray JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_getByteBuffer2
  (JNIEnv *env, jobject self, jint len)
{
  (void)self;
  return machine_key(env, "JCAM system key", len > SYSTEM_KEY_SIZE ? len : SYSTEM_KEY_SIZE);
}

JNIEXPORT void JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties__1lockFile
  (JNIEnv *env, jclass cls, jstring filename, jobject lock, jobject message)
{
  char text[4200];
  const char *path;
  jclass lockClass;
  jfieldID fdField;
  int fd, rc;

  (void)cls;
  if (filename == NULL || lock == NULL)
  {
    append_msg(env, message, filename == NULL ? "lockFile: no file name" : "lockFile: no lock object");
    return;
  }
  lockClass = (*env)->GetObjectClass(env, lock);
  fdField = (*env)->GetFieldID(env, lockClass, "fd", "I");
  if (fdField == NULL)
    return;
  path = (*env)->GetStringUTFChars(env, filename, NULL);
  if (path == NULL)
    return;

  fd = open(path, O_RDWR | O_CREAT | O_CLOEXEC, 0666);
  if (fd < 0)
  {
    snprintf(text, sizeof(text), "lockFile: could not open %s: %s", path, strerror(errno));
    (*env)->ReleaseStringUTFChars(env, filename, path);
    append_msg(env, message, text);
    return;
  }
  /* A lock taken on this fresh descriptor also blocks other descriptors of this process. */
  while ((rc = flock(fd, LOCK_EX)) != 0 && errno == EINTR)
    ;
  if (rc != 0)
  {
    snprintf(text, sizeof(text), "lockFile: could not lock %s: %s", path, strerror(errno));
    close(fd);
    (*env)->ReleaseStringUTFChars(env, filename, path);
    append_msg(env, message, text);
    return;
  }
  (*env)->ReleaseStringUTFChars(env, filename, path);
  (*env)->SetIntField(env, lock, fdField, fd);
}

JNIEXPORT void JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_unlockFile
  (JNIEnv *env, jclass cls, jobject lock)
{
  jclass lockClass;
  jfieldID fdField;
  int fd;

  (void)cls;
  if (lock == NULL)
    return;
  lockClass = (*env)->GetObjectClass(env, lock);
  fdField = (*env)->GetFieldID(env, lockClass, "fd", "I");
  if (fdField == NULL)
    return;
  fd = (*env)->GetIntField(env, lock, fdField);
  if (fd < 0)
    return;
  (*env)->SetIntField(env, lock, fdField, -1);
  flock(fd, LOCK_UN);
  close(fd);
}

JNIEXPORT jboolean JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_checkAlgorithm
  (JNIEnv *env, jclass cls, jstring algorithm, jobject message)
{
  static const char *supported[] = { "AES", "3DES", "DES", "RC2", "RC2-40", "RC4", "RC4-40" };
  char text[512];
  const char *alg;
  jboolean found = JNI_FALSE;
  size_t i;

  (void)cls;
  if (algorithm == NULL)
  {
    append_msg(env, message, "checkAlgorithm: no algorithm");
    return JNI_FALSE;
  }
  alg = (*env)->GetStringUTFChars(env, algorithm, NULL);
  if (alg == NULL)
    return JNI_FALSE;
  for (i = 0; i < sizeof(supported) / sizeof(supported[0]); i++)
    if (strcmp(alg, supported[i]) == 0)
      found = JNI_TRUE;
  if (!found)
    snprintf(text, sizeof(text), "checkAlgorithm: algorithm %s is not supported", alg);
  (*env)->ReleaseStringUTFChars(env, algorithm, alg);
  if (!found)
    append_msg(env, message, text);
  return found;
}

JNIEXPORT jint JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_getKeyLength
  (JNIEnv *env, jclass cls)
{
  (void)env; (void)cls;
  return KEY_LENGTH;
}

JNIEXPORT jint JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_getRSAKeyLength
  (JNIEnv *env, jclass cls)
{
  (void)env; (void)cls;
  return RSA_KEY_LENGTH;
}

JNIEXPORT jint JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_getFIPSKeyLength
  (JNIEnv *env, jclass cls)
{
  (void)env; (void)cls;
  return FIPS_KEY_LENGTH;
}

JNIEXPORT jint JNICALL Java_com_norbevia_accman_jcam_crypto_jni_JNISystemProperties_getDSAKeyLength
  (JNIEnv *env, jclass cls)
{
  (void)env; (void)cls;
  return DSA_KEY_LENGTH;
}
