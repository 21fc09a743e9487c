/* liblptcpjin: the native half of com.syvodor.push.tool.Client, a plain TCP link to the push server.
 * LPTcpConnect("ip:port") connects ("OK" or "Error"), LPTcpSend writes the message, LPTcpSelect waits up to a second
 * for data, LPTcpRecv waits (with select) for the next whole line(s) of text ("Error" when the link is closed or
 * lost), LPTcpCloseConnect closes it. Each Client object has its own socket. */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/select.h>
#include <sys/socket.h>
#include <unistd.h>

#define LINKS 32

static struct { jweak owner; int fd; } links[LINKS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* The slot of this Client (or a free one when create is set), -1 if none. */
static int slot(JNIEnv *env, jobject self, int create) {
	int i, free = -1;
	for (i = 0; i < LINKS; i++) {
		if (links[i].owner != NULL && (*env)->IsSameObject(env, links[i].owner, NULL)) {
			if (links[i].fd >= 0) close(links[i].fd);
			(*env)->DeleteWeakGlobalRef(env, links[i].owner);
			links[i].owner = NULL;
		}
		if (links[i].owner != NULL && (*env)->IsSameObject(env, links[i].owner, self)) return i;
		if (links[i].owner == NULL && free < 0) free = i;
	}
	if (create && free >= 0) {
		links[free].owner = (*env)->NewWeakGlobalRef(env, self);
		links[free].fd = -1;
	}
	return create ? free : -1;
}

static int fd_of(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	int i = slot(env, self, 0);
	int fd = i < 0 ? -1 : links[i].fd;
	pthread_mutex_unlock(&lock);
	return fd;
}

JNIEXPORT jstring JNICALL Java_com_syvodor_push_tool_Client_LPTcpConnect(JNIEnv *env, jobject self, jstring address) {
	const char *text = (*env)->GetStringUTFChars(env, address, NULL);
	char host[64];
	const char *colon = strrchr(text, ':');
	struct sockaddr_in sa;
	int fd = -1;
	memset(&sa, 0, sizeof sa);
	sa.sin_family = AF_INET;
	if (colon != NULL && colon - text < (int) sizeof host) {
		memcpy(host, text, colon - text);
		host[colon - text] = 0;
		sa.sin_port = htons((unsigned short) atoi(colon + 1));
		if (inet_pton(AF_INET, host, &sa.sin_addr) == 1) fd = socket(AF_INET, SOCK_STREAM, 0);
	}
	(*env)->ReleaseStringUTFChars(env, address, text);
	if (fd >= 0 && connect(fd, (struct sockaddr *) &sa, sizeof sa) != 0) {
		close(fd);
		fd = -1;
	}
	if (fd < 0) return (*env)->NewStringUTF(env, "Error");
	pthread_mutex_lock(&lock);
	int i = slot(env, self, 1);
	if (i >= 0) {
		if (links[i].fd >= 0) close(links[i].fd);
		links[i].fd = fd;
	}
	pthread_mutex_unlock(&lock);
	if (i < 0) {
		close(fd);
		return (*env)->NewStringUTF(env, "Error");
	}
	return (*env)->NewStringUTF(env, "OK");
}

JNIEXPORT jint JNICALL Java_com_syvodor_push_tool_Client_LPTcpSend(JNIEnv *env, jobject self, jstring msg, jint msglen) {
	int fd = fd_of(env, self);
	if (fd < 0) return -1;
	const char *text = (*env)->GetStringUTFChars(env, msg, NULL);
	size_t len = strlen(text), done = 0;
	while (done < len) {
		ssize_t n = send(fd, text + done, len - done, MSG_NOSIGNAL);
		if (n <= 0) break;
		done += n;
	}
	(*env)->ReleaseStringUTFChars(env, msg, text);
	return done == len ? (jint) done : -1;
}

JNIEXPORT jint JNICALL Java_com_syvodor_push_tool_Client_LPTcpSelect(JNIEnv *env, jobject self) {
	int fd = fd_of(env, self);
	if (fd < 0) return -1;
	fd_set in;
	struct timeval wait = { 1, 0 };
	FD_ZERO(&in);
	FD_SET(fd, &in);
	int ready = select(fd + 1, &in, NULL, NULL, &wait);
	return ready < 0 && errno == EINTR ? 0 : ready;
}

JNIEXPORT jstring JNICALL Java_com_syvodor_push_tool_Client_LPTcpRecv(JNIEnv *env, jobject self) {
	size_t size = 4096, len = 0;
	char *buf = malloc(size + 1);
	for (;;) {
		int ready = Java_com_syvodor_push_tool_Client_LPTcpSelect(env, self);
		if (ready < 0) break;
		if (ready == 0) continue;
		if (len == size) buf = realloc(buf, (size *= 2) + 1);
		ssize_t n = recv(fd_of(env, self), buf + len, size - len, 0);
		if (n < 0 && errno == EINTR) continue;
		if (n <= 0) break;
		len += n;
		if (buf[len - 1] == '\n') {
			buf[len] = 0;
			jstring s = (*env)->NewStringUTF(env, buf);
			free(buf);
			return s;
		}
	}
	free(buf);
	return (*env)->NewStringUTF(env, "Error");
}

JNIEXPORT void JNICALL Java_com_syvodor_push_tool_Client_LPTcpCloseConnect(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	int i = slot(env, self, 0);
	if (i >= 0 && links[i].fd >= 0) {
		shutdown(links[i].fd, SHUT_RDWR);
		close(links[i].fd);
		links[i].fd = -1;
	}
	pthread_mutex_unlock(&lock);
}
