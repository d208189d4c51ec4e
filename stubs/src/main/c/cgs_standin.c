/* Stand-in for libCgs: a plain stand-in of the native chart engine libCgs (a host not rebuilt). */
/*
 * It exports every native method the Java API (com.norbevia.cgs) declares. It hands out handles
 * (small integers, since CGSWidget.getCanvas returns an int) and keeps what the Java side reads
 * back: canvases, widgets of the type asked for, data rows, props and their stored values,
 * rasters (size, pixels, detection areas) and map info. It takes no decisions of its own.
 * Drawing goes the way the engine's in-process mode goes: for each widget of the canvas it writes
 * a minimal widget blob (JDStream layout: version 3, widget type, empty data, empty axis titles,
 * the canvas prop and the widget's base prop with their stored plain attributes) and calls
 * JNIBlob.drawAsRaster(long); JNIBlob's natives hand the blob over and keep the image and the
 * detection areas, which become the canvas raster. Errors (a bad handle or index) are raised
 * through the engine's error callback JNIHelper.throwRuntimeException.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { CANVAS = 1, WIDGET, PROP, ROW, RASTER, LDX, MAPINFO, FEATURES, BLOB, COLUMN };

typedef struct { char name[48]; char kind; int n; double v[12]; char *s; } Attr;
typedef struct { int type, id, widget, n; double *pt; } Area;

typedef struct {
	int kind, canvas, parent, type, key;	/* type: widget type, prop id or column type */
	const char *tag;			/* the getter that made a child prop */
	char *str;				/* locale, map key, column name */
	Attr *attr; int nattr;
	double *val; char *nan; int ncol, nrow;	/* data row cells; nrow: rows kept by a widget */
	unsigned char *buf, *img; int len, ilen, w, h;
	Area *area; int narea;
} Obj;

static Obj **tab;
static int ntab;

static void fail(JNIEnv *e, const char *msg)
{
	jclass c = (*e)->FindClass(e, "com/norbevia/cgs/FrameWork/JNIHelper");
	jmethodID m = c ? (*e)->GetStaticMethodID(e, c, "throwRuntimeException", "(Ljava/lang/String;)V") : NULL;
	if (m)
		(*e)->CallStaticVoidMethod(e, c, m, (*e)->NewStringUTF(e, msg));
}

static Obj *get(JNIEnv *e, jlong h, int kind)
{
	if (h > 0 && h <= ntab && tab[h - 1] && (kind == 0 || tab[h - 1]->kind == kind))
		return tab[h - 1];
	fail(e, "libCgs: invalid handle");
	return NULL;
}

static jlong add(int kind, int canvas, int parent, int type)
{
	int i;
	for (i = 0; i < ntab && tab[i]; i++)
		;
	if (i == ntab)
		tab = realloc(tab, ++ntab * sizeof *tab);
	tab[i] = calloc(1, sizeof(Obj));
	tab[i]->kind = kind; tab[i]->canvas = canvas; tab[i]->parent = parent; tab[i]->type = type;
	return i + 1;
}

static void drop(jlong h)
{
	Obj *o = tab[h - 1];
	int i;
	for (i = 0; i < ntab; i++)
		if (tab[i] && tab[i]->parent == h)
			drop(i + 1);
	for (i = 0; i < o->nattr; i++)
		free(o->attr[i].s);
	for (i = 0; i < o->narea; i++)
		free(o->area[i].pt);
	free(o->attr); free(o->str); free(o->val); free(o->nan); free(o->buf); free(o->img); free(o->area);
	free(o);
	tab[h - 1] = NULL;
}

static void release(JNIEnv *e, jlong h, int kind)
{
	if (get(e, h, kind))
		drop(h);
}

static char *dupstr(JNIEnv *e, jstring s)
{
	const char *u;
	char *r;
	if (!s)
		return NULL;
	u = (*e)->GetStringUTFChars(e, s, NULL);
	r = strdup(u);
	(*e)->ReleaseStringUTFChars(e, s, u);
	return r;
}

/* The child prop a getter hands out for (tag, key); made on first use and kept afterwards. */
static jlong child(JNIEnv *e, jlong h, const char *tag, int key)
{
	Obj *o = get(e, h, 0);
	int i;
	if (!o)
		return 0;
	for (i = 0; i < ntab; i++)
		if (tab[i] && tab[i]->parent == h && tab[i]->kind == PROP && !strcmp(tab[i]->tag, tag) && tab[i]->key == key)
			return i + 1;
	h = add(PROP, o->kind == CANVAS ? (int)h : o->canvas, (int)h, strcmp(tag, "getProp") ? 0 : key);
	tab[h - 1]->tag = tag;
	tab[h - 1]->key = key;
	return h;
}

/* Keeps a setter's values on the prop (or widget) under the setter's name less "set"; idx >= 0
   keeps one value set per index. */
static void store(JNIEnv *e, jlong h, const char *setter, int idx, char kind, int n, const double *v, jstring s)
{
	Obj *o = get(e, h, 0);
	char name[48];
	Attr *a = NULL;
	int i;
	if (!o)
		return;
	snprintf(name, sizeof name, idx < 0 ? "%s" : "%s#%d", setter + 3, idx);
	name[0] = (char)(name[0] | 0x20);
	for (i = 0; i < o->nattr && !a; i++)
		if (!strcmp(o->attr[i].name, name))
			a = &o->attr[i];
	if (!a) {
		o->attr = realloc(o->attr, ++o->nattr * sizeof *o->attr);
		a = &o->attr[o->nattr - 1];
		memset(a, 0, sizeof *a);
		strcpy(a->name, name);
	}
	free(a->s);
	a->kind = kind;
	a->n = n;
	memcpy(a->v, v, n * sizeof *v);
	a->s = dupstr(e, s);
}

static Attr *attr(Obj *o, const char *name)
{
	int i;
	for (i = 0; i < o->nattr; i++)
		if (!strcmp(o->attr[i].name, name))
			return &o->attr[i];
	return NULL;
}

/* ---- the widget blob (JDStream layout, little-endian) ---- */

typedef struct { unsigned char *p; int n; } Buf;

static void put(Buf *b, const void *d, int n)
{
	b->p = realloc(b->p, b->n + n);
	memcpy(b->p + b->n, d, n);
	b->n += n;
}

static void i32(Buf *b, int v)
{
	unsigned char d[4] = { v & 0xff, (v >> 8) & 0xff, (v >> 16) & 0xff, (v >> 24) & 0xff };
	put(b, d, 4);
}

static void f64(Buf *b, double v)
{
	unsigned long long u;
	int i;
	memcpy(&u, &v, 8);
	for (i = 0; i < 8; i++)
		put(b, (unsigned char[]){ (unsigned char)(u >> (8 * i)) }, 1);
}

static void str(Buf *b, const char *s)
{
	i32(b, (int)strlen(s));
	put(b, s, (int)strlen(s));
}

/* A prop with its plain stored attributes: bool, int, double, string, the canvas size and the
   widget location (a box; all zeros, meaning the whole canvas, when none was set). */
static void prop(Buf *b, Obj *o, int location)
{
	static const int types[] = { 'Z', 100, 'I', 105, 'D', 104, 'S', 108, '2', 107 };
	int i, j;
	i32(b, 1);
	i32(b, o ? o->type : 0);
	str(b, "");
	for (i = 0; o && i < o->nattr; i++) {
		Attr *a = &o->attr[i];
		for (j = 0; j < 10 && types[j] != a->kind; j += 2)
			;
		if (j == 10 || strchr(a->name, '#'))
			continue;
		i32(b, 10);
		i32(b, types[j + 1]);
		str(b, a->name);
		if (a->kind == 'Z')
			put(b, (unsigned char[]){ a->v[0] != 0 }, 1);
		else if (a->kind == 'D')
			f64(b, a->v[0]);
		else if (a->kind == 'S')
			str(b, a->s ? a->s : "");
		else
			for (j = 0; j < a->n; j++)
				i32(b, (int)a->v[j]);
	}
	if (location) {
		Attr *a = o ? attr(o, "location") : NULL;
		i32(b, 10);
		i32(b, 101);
		str(b, "location");
		for (j = 0; j < 4; j++)
			i32(b, a ? (int)a->v[j] : 0);
	}
	i32(b, 2);
}

static void blob(Buf *b, Obj *canvasProp, Obj *widget, Obj *baseProp)
{
	int i;
	i32(b, 3);
	i32(b, widget->type);
	if (widget->type == 75)
		for (i = 0; i < 10; i++)
			i32(b, 0);
	else if (widget->type == 180)
		put(b, "", 1);
	else
		for (i = 0; i < 3; i++)
			i32(b, 0);
	for (i = 0; i < 6; i++)
		str(b, "");
	prop(b, canvasProp, 0);
	prop(b, baseProp, 1);
	if (widget->type == 73) {
		/* no override of offset and size: JDWidget takes the location */
		i32(b, 0); i32(b, 0); i32(b, -1); i32(b, -1);
	}
}

static Obj *baseOf(jlong h)
{
	int i;
	for (i = 0; i < ntab; i++)
		if (tab[i] && tab[i]->parent == h && tab[i]->kind == PROP && tab[i]->key == -1)
			return tab[i];
	return NULL;
}

#define FW(t, cls, n) JNIEXPORT t JNICALL Java_com_norbevia_cgs_FrameWork_##cls##_##n

/* ---- CGSMain ---- */

static char *locale;

FW(void, CGSMain, initialize)(JNIEnv *e, jclass c, jstring sLocale)
{
	free(locale);
	locale = dupstr(e, sLocale);
}

FW(void, CGSMain, terminate)(JNIEnv *e, jclass c)
{
	int i;
	for (i = 0; i < ntab; i++)
		if (tab[i] && !tab[i]->parent)
			drop(i + 1);
}

FW(jlong, CGSMain, jniCreateCanvas)(JNIEnv *e, jclass c, jlong host, jstring product, jstring sLocale)
{
	jlong h = add(CANVAS, 0, 0, 0);
	tab[h - 1]->str = dupstr(e, sLocale);
	return h;
}

/* No map definitions are loaded, so the map info lists no maps and there is no preview and no
   feature: the Java side reports the last two as null. */
FW(jlong, CGSMain, jniGetMapInfo)(JNIEnv *e, jclass c, jstring key)
{
	jlong h = add(MAPINFO, 0, 0, 0);
	tab[h - 1]->str = dupstr(e, key);
	return h;
}

FW(jlong, CGSMain, jniGetMapPreview)(JNIEnv *e, jclass c, jstring file) { return 0; }
FW(jlong, CGSMain, jniGetMapFeatureNamesPrefix)(JNIEnv *e, jclass c, jstring f, jstring l, jstring lc, jstring p, jstring s, jint n) { return 0; }
FW(jlong, CGSMain, jniGetMapFeatureNamesContains)(JNIEnv *e, jclass c, jstring f, jstring l, jstring lc, jstring p, jstring s, jint n) { return 0; }

/* ---- CGSCanvas ---- */

FW(void, CGSCanvas, useInprocessVM)(JNIEnv *e, jclass c, jlong h)
{
	double on = 1;
	store(e, h, "setInprocessVM", -1, 'I', 1, &on, NULL);
}

FW(void, CGSCanvas, forceTrueColorRaster)(JNIEnv *e, jclass c, jlong h)
{
	double on = 1;
	store(e, h, "setTrueColorRaster", -1, 'I', 1, &on, NULL);
}

FW(jlong, CGSCanvas, getBaseProp)(JNIEnv *e, jclass c, jlong h)
{
	return get(e, h, CANVAS) ? child(e, h, "getBaseProp", -1) : 0;
}

FW(jlong, CGSCanvas, createWidget)(JNIEnv *e, jclass c, jlong h, jint type)
{
	return get(e, h, CANVAS) ? add(WIDGET, (int)h, (int)h, type) : 0;
}

FW(jint, CGSCanvas, getWidgetCount)(JNIEnv *e, jclass c, jlong h)
{
	int i, n = 0;
	if (get(e, h, CANVAS))
		for (i = 0; i < ntab; i++)
			n += tab[i] && tab[i]->parent == h && tab[i]->kind == WIDGET;
	return n;
}

FW(jlong, CGSCanvas, getWidget)(JNIEnv *e, jclass c, jlong h, jint n)
{
	int i;
	if (get(e, h, CANVAS))
		for (i = 0; i < ntab; i++)
			if (tab[i] && tab[i]->parent == h && tab[i]->kind == WIDGET && n-- == 0)
				return i + 1;
	fail(e, "libCgs: widget index out of range");
	return 0;
}

FW(void, CGSCanvas, removeReference)(JNIEnv *e, jclass c, jlong h) { release(e, h, CANVAS); }

/* Draws every widget of the canvas through JNIBlob.drawAsRaster and places its image at the
   widget's location (y up) in a raster of the canvas size; pixels are R, G, B, 255-alpha. */
FW(jlong, CGSCanvas, drawAsRaster)(JNIEnv *e, jclass c, jlong h, jboolean removeReference)
{
	jclass jb;
	jmethodID draw;
	Obj *cp, *r;
	Attr *size;
	jlong rh;
	int i, j, k, y;
	if (!get(e, h, CANVAS))
		return 0;
	jb = (*e)->FindClass(e, "com/norbevia/cgs/JavaDraw/JNIFrameWork/JNIBlob");
	draw = jb ? (*e)->GetStaticMethodID(e, jb, "drawAsRaster", "(J)V") : NULL;
	if (!draw)
		return 0;
	cp = baseOf(h);
	size = cp ? attr(cp, "size") : NULL;
	rh = add(RASTER, 0, 0, 0);
	r = tab[rh - 1];
	r->w = size ? (int)size->v[0] : 0;
	r->h = size ? (int)size->v[1] : 0;
	r->len = r->w * r->h * 4;
	r->buf = malloc(r->len + 1);
	for (i = 0; i < r->len; i++)
		r->buf[i] = i % 4 == 3 ? 255 : 0;
	for (i = 0; i < ntab; i++) {
		Obj *w = tab[i], *b, *bp;
		Attr *loc;
		Buf data = { NULL, 0 };
		jlong bh;
		int x0 = 0, y0 = 0, iw = r->w, ih = r->h;
		if (!w || w->parent != h || w->kind != WIDGET)
			continue;
		bp = baseOf(i + 1);
		blob(&data, cp, w, bp);
		bh = add(BLOB, 0, 0, 0);
		b = tab[bh - 1];
		b->buf = data.p;
		b->len = data.n;
		(*e)->CallStaticVoidMethod(e, jb, draw, bh);
		loc = bp ? attr(bp, "location") : NULL;
		if (loc && (loc->v[0] || loc->v[1] || loc->v[2] || loc->v[3])) {
			x0 = (int)loc->v[0];
			y0 = r->h - 1 - (int)loc->v[1];
			iw = (int)(loc->v[2] - loc->v[0]) + 1;
			ih = (int)(loc->v[1] - loc->v[3]) + 1;
		}
		if (!(*e)->ExceptionCheck(e) && b->img && b->ilen == iw * ih * 4) {
			for (y = 0; y < ih; y++)
				for (k = 0; k < iw; k++)
					if (x0 + k >= 0 && x0 + k < r->w && y0 + y >= 0 && y0 + y < r->h)
						memcpy(r->buf + ((y0 + y) * r->w + x0 + k) * 4, b->img + (y * iw + k) * 4, 4);
			r->area = realloc(r->area, (r->narea + b->narea) * sizeof(Area));
			for (j = 0; j < b->narea; j++) {
				Area *a = &b->area[j];
				for (k = 0; k < a->n; k++) {
					a->pt[2 * k] += x0;
					a->pt[2 * k + 1] += y0;
				}
				a->widget = i + 1;
				r->area[r->narea++] = *a;
				a->pt = NULL;
			}
		}
		drop(bh);
		if ((*e)->ExceptionCheck(e)) {
			drop(rh);
			return 0;
		}
	}
	return rh;
}

FW(jlong, CGSCanvas, drawAsLDX)(JNIEnv *e, jclass c, jlong h)
{
	return get(e, h, CANVAS) ? add(LDX, 0, 0, 0) : 0;
}

/* Measured with java.awt.Font at the given size, as the engine measures text for the host. */
FW(jfloat, CGSCanvas, getTextWidth)(JNIEnv *e, jclass c, jlong h, jstring text, jboolean bold, jboolean italic,
		jboolean underline, jfloat size, jboolean scalable, jstring family)
{
	jclass fc = (*e)->FindClass(e, "java/awt/Font");
	jclass rc = (*e)->FindClass(e, "java/awt/font/FontRenderContext");
	jobject font, frc, box;
	if (!get(e, h, CANVAS) || !fc || !rc)
		return 0;
	font = (*e)->NewObject(e, fc, (*e)->GetMethodID(e, fc, "<init>", "(Ljava/lang/String;II)V"), family,
			(bold ? 1 : 0) | (italic ? 2 : 0), 1);
	font = (*e)->CallObjectMethod(e, font, (*e)->GetMethodID(e, fc, "deriveFont", "(F)Ljava/awt/Font;"), size);
	frc = (*e)->NewObject(e, rc, (*e)->GetMethodID(e, rc, "<init>", "(Ljava/awt/geom/AffineTransform;ZZ)V"),
			NULL, JNI_TRUE, JNI_TRUE);
	box = (*e)->CallObjectMethod(e, font, (*e)->GetMethodID(e, fc, "getStringBounds",
			"(Ljava/lang/String;Ljava/awt/font/FontRenderContext;)Ljava/awt/geom/Rectangle2D;"), text, frc);
	if ((*e)->ExceptionCheck(e))
		return 0;
	return (jfloat)(*e)->CallDoubleMethod(e, box,
			(*e)->GetMethodID(e, (*e)->GetObjectClass(e, box), "getWidth", "()D"));
}

/* ---- CGSWidget ---- */

FW(jint, CGSWidget, getType)(JNIEnv *e, jclass c, jlong h)
{
	Obj *w = get(e, h, WIDGET);
	return w ? w->type : 0;
}

FW(jint, CGSWidget, getCanvas)(JNIEnv *e, jclass c, jlong h)
{
	Obj *w = get(e, h, WIDGET);
	return w ? w->canvas : 0;
}

FW(jlong, CGSWidget, getBaseProp)(JNIEnv *e, jclass c, jlong h)
{
	return get(e, h, WIDGET) ? child(e, h, "getBaseProp", -1) : 0;
}

FW(void, CGSWidget, removeReference)(JNIEnv *e, jclass c, jlong h) { release(e, h, WIDGET); }

FW(jboolean, CGSWidget, cacheAddCallback)(JNIEnv *e, jclass c, jlong h, jstring info)
{
	store(e, h, "setCacheCallback", -1, 'S', 0, NULL, info);
	return !(*e)->ExceptionCheck(e);
}

/* Column declarations are kept per chart role in the order given; the value of nColumn and the
   other details are kept on the column. */
static void column(JNIEnv *e, jlong h, int type, jstring name, int role, double n, double size)
{
	jlong ch;
	double v[2] = { n, size };
	if (!get(e, h, WIDGET))
		return;
	ch = add(COLUMN, tab[h - 1]->canvas, (int)h, type);
	tab[ch - 1]->key = role;
	tab[ch - 1]->str = dupstr(e, name);
	store(e, ch, "setColumn", -1, 'N', 2, v, NULL);
}

static Obj *columnAt(JNIEnv *e, jlong h, int index, int role, int *count)
{
	int i;
	*count = 0;
	if (get(e, h, WIDGET))
		for (i = 0; i < ntab; i++)
			if (tab[i] && tab[i]->parent == h && tab[i]->kind == COLUMN && tab[i]->key == role && (*count)++ == index)
				return tab[i];
	return NULL;
}

FW(void, CGSWidget, setDataColumnStringInfo)(JNIEnv *e, jclass c, jlong h, jint type, jint sizeType, jstring name,
		jobjectArray info, jint n, jint count, jboolean keepName, jint role)
{
	column(e, h, type, name, role, n, sizeType);
}

FW(void, CGSWidget, setDataColumnNumericInfo)(JNIEnv *e, jclass c, jlong h, jint type, jint sizeType, jstring name,
		jint n, jboolean target, jint role)
{
	column(e, h, type, name, role, n, sizeType);
}

FW(void, CGSWidget, setDataColumnExcelDateTimeInfo)(JNIEnv *e, jclass c, jlong h, jint type, jstring name, jint role)
{
	column(e, h, type, name, role, -1, 0);
}

FW(void, CGSWidget, setDataColumnNumericAxisUse)(JNIEnv *e, jclass c, jlong h, jint type, jboolean useY, jint role)
{
	double v[2] = { useY, role };
	store(e, h, "setNumericAxisUse", type, 'N', 2, v, NULL);
}

FW(void, CGSWidget, setDataColumnFormatInfo)(JNIEnv *e, jclass c, jlong h, jint type, jint format, jint role)
{
	double v[2] = { format, role };
	store(e, h, "setFormatInfo", type, 'N', 2, v, NULL);
}

FW(jint, CGSWidget, getDataColumnCount)(JNIEnv *e, jclass c, jlong h, jint role)
{
	int n;
	columnAt(e, h, -1, role, &n);
	return n;
}

FW(jint, CGSWidget, getDataColumnType)(JNIEnv *e, jclass c, jlong h, jint index, jint role)
{
	int n;
	Obj *col = columnAt(e, h, index, role, &n);
	if (col)
		return col->type;
	if (!(*e)->ExceptionCheck(e))
		fail(e, "libCgs: column index out of range");
	return 0;
}

/* The widget keeps a copy of each row added, in the order added. */
FW(void, CGSWidget, addDataRow)(JNIEnv *e, jclass c, jlong h, jlong row, jint index)
{
	Obj *w = get(e, h, WIDGET), *r = w ? get(e, row, ROW) : NULL, *k;
	jlong kh;
	if (!r)
		return;
	kh = add(ROW, w->canvas, (int)h, 0);
	k = tab[kh - 1];
	k->key = w->nrow++;
	k->ncol = r->ncol;
	k->val = malloc(r->ncol * sizeof(double) + 1);
	k->nan = malloc(r->ncol + 1);
	memcpy(k->val, r->val, r->ncol * sizeof(double));
	memcpy(k->nan, r->nan, r->ncol);
}

FW(jdouble, CGSWidget, getDataValue)(JNIEnv *e, jclass c, jlong h, jint column, jint row, jint role)
{
	int i;
	if (!get(e, h, WIDGET))
		return 0;
	for (i = 0; i < ntab; i++)
		if (tab[i] && tab[i]->parent == h && tab[i]->kind == ROW && tab[i]->key == row && column >= 0 && column < tab[i]->ncol)
			return tab[i]->nan[column] ? NAN : tab[i]->val[column];
	fail(e, "libCgs: data cell out of range");
	return 0;
}

/* ---- CGSProp ---- */

FW(jlong, CGSProp, getCanvas)(JNIEnv *e, jclass c, jlong h)
{
	Obj *p = get(e, h, PROP);
	return p ? p->canvas : 0;
}

FW(jlong, CGSProp, getProp)(JNIEnv *e, jclass c, jlong h, jint id) { return child(e, h, "getProp", id); }

/* ---- CGSDataRow ---- */

static Obj *cell(JNIEnv *e, jlong h, int col)
{
	Obj *r = get(e, h, ROW);
	if (r && (col < 0 || col >= r->ncol)) {
		fail(e, "libCgs: column index out of range");
		return NULL;
	}
	return r;
}

FW(jlong, CGSDataRow, create)(JNIEnv *e, jclass c, jint n)
{
	jlong h = add(ROW, 0, 0, 0);
	tab[h - 1]->ncol = n;
	tab[h - 1]->val = calloc(n + 1, sizeof(double));
	tab[h - 1]->nan = memset(malloc(n + 1), 1, n + 1);
	return h;
}

FW(void, CGSDataRow, destroy)(JNIEnv *e, jclass c, jlong h) { release(e, h, ROW); }

FW(void, CGSDataRow, setValueAt)(JNIEnv *e, jclass c, jlong h, jint col, jdouble v)
{
	Obj *r = cell(e, h, col);
	if (r) {
		r->val[col] = v;
		r->nan[col] = 0;
	}
}

FW(void, CGSDataRow, setIndexAt)(JNIEnv *e, jclass c, jlong h, jint col, jint v)
{
	Java_com_norbevia_cgs_FrameWork_CGSDataRow_setValueAt(e, c, h, col, v);
}

FW(void, CGSDataRow, setNaNAt)(JNIEnv *e, jclass c, jlong h, jint col)
{
	Obj *r = cell(e, h, col);
	if (r)
		r->nan[col] = 1;
}

FW(jdouble, CGSDataRow, getValueAt)(JNIEnv *e, jclass c, jlong h, jint col)
{
	Obj *r = cell(e, h, col);
	return r ? r->val[col] : 0;
}

FW(jint, CGSDataRow, getIndexAt)(JNIEnv *e, jclass c, jlong h, jint col)
{
	Obj *r = cell(e, h, col);
	return r ? (jint)r->val[col] : 0;
}

FW(jboolean, CGSDataRow, isNaNAt)(JNIEnv *e, jclass c, jlong h, jint col)
{
	Obj *r = cell(e, h, col);
	return r ? r->nan[col] : 0;
}

/* ---- CGSRaster ---- */

static Area *area(JNIEnv *e, jlong h, int i)
{
	Obj *r = get(e, h, RASTER);
	if (r && i >= 0 && i < r->narea)
		return &r->area[i];
	if (r)
		fail(e, "libCgs: detection area index out of range");
	return NULL;
}

static double *point(JNIEnv *e, jlong h, int i, int p)
{
	Area *a = area(e, h, i);
	if (a && p >= 0 && p < a->n)
		return &a->pt[2 * p];
	if (a)
		fail(e, "libCgs: point index out of range");
	return NULL;
}

FW(jint, CGSRaster, getBufferSize)(JNIEnv *e, jclass c, jlong h)
{
	Obj *r = get(e, h, RASTER);
	return r ? r->len : 0;
}

FW(void, CGSRaster, fillDataBuffer)(JNIEnv *e, jclass c, jlong h, jbyteArray b)
{
	Obj *r = get(e, h, RASTER);
	jsize n = b ? (*e)->GetArrayLength(e, b) : 0;
	if (r)
		(*e)->SetByteArrayRegion(e, b, 0, n < r->len ? n : r->len, (jbyte *)r->buf);
}

FW(void, CGSRaster, removeReference)(JNIEnv *e, jclass c, jlong h) { release(e, h, RASTER); }

FW(jint, CGSRaster, getDetectAreasCount)(JNIEnv *e, jclass c, jlong h)
{
	Obj *r = get(e, h, RASTER);
	return r ? r->narea : 0;
}

FW(jint, CGSRaster, getDetectAreaType)(JNIEnv *e, jclass c, jlong h, jint i)
{
	Area *a = area(e, h, i);
	return a ? a->type : 0;
}

FW(jlong, CGSRaster, getDetectAreaWidget)(JNIEnv *e, jclass c, jlong h, jint i)
{
	Area *a = area(e, h, i);
	return a ? a->widget : 0;
}

/* The renderer gives each area the value id of its cell; it is handed back as the row index (the
   minimal blob carries no cells, so there is no column). */
FW(jint, CGSRaster, getDetectAreaDataRowIndex)(JNIEnv *e, jclass c, jlong h, jint i)
{
	Area *a = area(e, h, i);
	return a ? a->id : 0;
}

FW(jint, CGSRaster, getDetectAreaDataColumnIndex)(JNIEnv *e, jclass c, jlong h, jint i)
{
	return area(e, h, i) ? -1 : 0;
}

FW(jint, CGSRaster, getDetectAreaPointsCount)(JNIEnv *e, jclass c, jlong h, jint i)
{
	Area *a = area(e, h, i);
	return a ? a->n : 0;
}

FW(jint, CGSRaster, getDetectAreaPointX)(JNIEnv *e, jclass c, jlong h, jint i, jint p)
{
	double *pt = point(e, h, i, p);
	return pt ? (jint)lround(pt[0]) : 0;
}

FW(jint, CGSRaster, getDetectAreaPointY)(JNIEnv *e, jclass c, jlong h, jint i, jint p)
{
	double *pt = point(e, h, i, p);
	return pt ? (jint)lround(pt[1]) : 0;
}

/* ---- CGSLDX, CGSMapInfo, CGSMapFeatures: no maps are loaded, so every index is out of range ---- */

FW(void, CGSLDX, removeReference)(JNIEnv *e, jclass c, jlong h) { release(e, h, LDX); }

static int none(JNIEnv *e, jlong h, int kind)
{
	if (get(e, h, kind))
		fail(e, kind == MAPINFO ? "libCgs: map index out of range" : "libCgs: feature index out of range");
	return 0;
}

FW(jint, CGSMapInfo, getMapCount)(JNIEnv *e, jclass c, jlong h) { get(e, h, MAPINFO); return 0; }
FW(jstring, CGSMapInfo, getMapName)(JNIEnv *e, jclass c, jlong h, jint m) { none(e, h, MAPINFO); return NULL; }
FW(jstring, CGSMapInfo, getMapFileName)(JNIEnv *e, jclass c, jlong h, jint m) { none(e, h, MAPINFO); return NULL; }
FW(jstring, CGSMapInfo, getMapDescription)(JNIEnv *e, jclass c, jlong h, jint m) { none(e, h, MAPINFO); return NULL; }
FW(jint, CGSMapInfo, getLayerCount)(JNIEnv *e, jclass c, jlong h, jint m) { return none(e, h, MAPINFO); }
FW(jstring, CGSMapInfo, getLayerName)(JNIEnv *e, jclass c, jlong h, jint m, jint l) { none(e, h, MAPINFO); return NULL; }
FW(jstring, CGSMapInfo, getLayerId)(JNIEnv *e, jclass c, jlong h, jint m, jint l) { none(e, h, MAPINFO); return NULL; }
FW(jint, CGSMapInfo, getLayerType)(JNIEnv *e, jclass c, jlong h, jint m, jint l) { return none(e, h, MAPINFO); }
FW(jboolean, CGSMapInfo, getLayerVisible)(JNIEnv *e, jclass c, jlong h, jint m, jint l) { return none(e, h, MAPINFO); }
FW(jint, CGSMapInfo, getLayerDefaultColorRed)(JNIEnv *e, jclass c, jlong h, jint m, jint l) { return none(e, h, MAPINFO); }
FW(jint, CGSMapInfo, getLayerDefaultColorGreen)(JNIEnv *e, jclass c, jlong h, jint m, jint l) { return none(e, h, MAPINFO); }
FW(jint, CGSMapInfo, getLayerDefaultColorBlue)(JNIEnv *e, jclass c, jlong h, jint m, jint l) { return none(e, h, MAPINFO); }

FW(void, CGSMapFeatures, removeReference)(JNIEnv *e, jclass c, jlong h) { release(e, h, FEATURES); }
FW(jint, CGSMapFeatures, getFeatureCount)(JNIEnv *e, jclass c, jlong h) { get(e, h, FEATURES); return 0; }
FW(jint, CGSMapFeatures, getFeatureId)(JNIEnv *e, jclass c, jlong h, jint i) { return none(e, h, FEATURES); }
FW(jstring, CGSMapFeatures, getFeatureName)(JNIEnv *e, jclass c, jlong h, jint i) { none(e, h, FEATURES); return NULL; }
FW(jstring, CGSMapFeatures, getRefineName)(JNIEnv *e, jclass c, jlong h, jint i) { none(e, h, FEATURES); return NULL; }

/* ---- JNIBlob: the in-process render job ---- */

#define JB(t, n) JNIEXPORT t JNICALL Java_com_norbevia_cgs_JavaDraw_JNIFrameWork_JNIBlob_##n

JB(jbyteArray, getData)(JNIEnv *e, jclass c, jlong h)
{
	Obj *b = get(e, h, BLOB);
	jbyteArray a = b ? (*e)->NewByteArray(e, b->len) : NULL;
	if (a)
		(*e)->SetByteArrayRegion(e, a, 0, b->len, (jbyte *)b->buf);
	return a;
}

static void keep(JNIEnv *e, jlong h, jbyteArray a)
{
	Obj *b = get(e, h, BLOB);
	if (!b || !a)
		return;
	free(b->img);
	b->ilen = (*e)->GetArrayLength(e, a);
	b->img = malloc(b->ilen + 1);
	(*e)->GetByteArrayRegion(e, a, 0, b->ilen, (jbyte *)b->img);
}

JB(void, setImage)(JNIEnv *e, jclass c, jlong h, jbyteArray a) { keep(e, h, a); }
JB(void, setVector)(JNIEnv *e, jclass c, jlong h, jbyteArray a) { keep(e, h, a); }

JB(jint, addDetectArea)(JNIEnv *e, jclass c, jlong h, jint type, jint id)
{
	Obj *b = get(e, h, BLOB);
	if (!b)
		return 0;
	b->area = realloc(b->area, (b->narea + 1) * sizeof(Area));
	memset(&b->area[b->narea], 0, sizeof(Area));
	b->area[b->narea].type = type;
	b->area[b->narea].id = id;
	return b->narea++;
}

JB(void, addDetectAreaPt)(JNIEnv *e, jclass c, jlong h, jint ref, jdouble x, jdouble y)
{
	Obj *b = get(e, h, BLOB);
	Area *a;
	if (!b)
		return;
	if (ref < 0 || ref >= b->narea) {
		fail(e, "libCgs: detection area index out of range");
		return;
	}
	a = &b->area[ref];
	a->pt = realloc(a->pt, (a->n + 1) * 2 * sizeof(double));
	a->pt[2 * a->n] = x;
	a->pt[2 * a->n++ + 1] = y;
}

/* ---- Properties: setters keep their values on the prop; getters hand out child props ---- */

#define PR(cls, n) JNIEXPORT void JNICALL Java_com_norbevia_cgs_Properties_##cls##_##n
#define SET(cls, n, x, k, P, ...) PR(cls, n) P { double v[] = { __VA_ARGS__ }; store(e, h, #n, x, k, sizeof v / sizeof v[0], v, NULL); }
#define Z(cls, n) SET(cls, n, -1, 'Z', (JNIEnv *e, jclass c, jlong h, jboolean a), a)
#define I(cls, n) SET(cls, n, -1, 'I', (JNIEnv *e, jclass c, jlong h, jint a), a)
#define D(cls, n) SET(cls, n, -1, 'D', (JNIEnv *e, jclass c, jlong h, jdouble a), a)
#define I4(cls, n) SET(cls, n, -1, '4', (JNIEnv *e, jclass c, jlong h, jint a, jint b, jint d, jint f), a, b, d, f)
#define GRAD(cls, n) SET(cls, n, -1, 'N', (JNIEnv *e, jclass c, jlong h, jint a, jint b, jint d, jint f, jint g, jint i, jint j, \
		jint k, jint l), a, b, d, f, g, i, j, k, l)
#define PAT(cls, n) SET(cls, n, -1, 'N', (JNIEnv *e, jclass c, jlong h, jint a, jboolean b, jint d, jint f, jint g, jint i, jint j, \
		jint k, jint l, jint m), a, b, d, f, g, i, j, k, l, m)
#define XD(cls, n) SET(cls, n, x, 'D', (JNIEnv *e, jclass c, jlong h, jint x, jdouble a), a)
#define XSOLID(cls, n) SET(cls, n, x, '4', (JNIEnv *e, jclass c, jlong h, jint x, jint a, jint b, jint d, jint f), a, b, d, f)
#define XGRAD(cls, n) SET(cls, n, x, 'N', (JNIEnv *e, jclass c, jlong h, jint x, jint a, jint b, jint d, jint f, jint g, jint i, \
		jint j, jint k, jint l), a, b, d, f, g, i, j, k, l)
#define XPAT(cls, n) SET(cls, n, x, 'N', (JNIEnv *e, jclass c, jlong h, jint x, jint a, jboolean b, jint d, jint f, jint g, \
		jint i, jint j, jint k, jint l, jint m), a, b, d, f, g, i, j, k, l, m)
#define S(cls, n) PR(cls, n)(JNIEnv *e, jclass c, jlong h, jstring a) { store(e, h, #n, -1, 'S', 0, NULL, a); }
#define XS(cls, n) PR(cls, n)(JNIEnv *e, jclass c, jlong h, jint x, jstring a) { store(e, h, #n, x, 'S', 0, NULL, a); }
#define GET(cls, n) JNIEXPORT jlong JNICALL Java_com_norbevia_cgs_Properties_##cls##_##n(JNIEnv *e, jclass c, jlong h, jint i) \
		{ return child(e, h, #n, i); }
#define ADD(cls, n) JNIEXPORT jlong JNICALL Java_com_norbevia_cgs_Properties_##cls##_##n(JNIEnv *e, jclass c, jlong h) \
		{ static int made; return child(e, h, #n, made++); }

SET(CGSPropCanvas, setSize, -1, '2', (JNIEnv *e, jclass c, jlong h, jint a, jint b), a, b)

PR(CGSPropMapAliasCollection, setAlias)(JNIEnv *e, jclass c, jlong h, jint x, jstring a, jstring b, jstring d, jstring f)
{
	jstring s[4] = { a, b, d, f };
	char name[24];
	int i;
	for (i = 0; i < 4; i++) {
		snprintf(name, sizeof name, "setAlias%d", i);
		store(e, h, name, x, 'S', 0, NULL, s[i]);
	}
}

Z(CGSPropAxisLine, setShowMajorTickMarks) Z(CGSPropAxisLine, setShowMinorTickMarks)
I(CGSPropCanvas, setDPI) S(CGSPropCanvas, setSeparator) Z(CGSPropCanvas, setUseCairo)
Z(CGSPropCanvas, setAntiAliasing) I4(CGSPropCanvas, setFillEffectSolid)
GRAD(CGSPropCanvas, setFillEffectGradient) PAT(CGSPropCanvas, setFillEffectPattern)
S(CGSPropCanvas, setFillEffectImage)
I4(CGSPropChart, setOutlineColor) I4(CGSPropChart, setFillEffectSolid)
GRAD(CGSPropChart, setFillEffectGradient) PAT(CGSPropChart, setFillEffectPattern)
S(CGSPropChart, setFillEffectImage) Z(CGSPropChart, setShowOutline)
I(CGSPropChartArea, setChartStyle) I(CGSPropChartArea, setChartSubType)
Z(CGSPropChartArea, setVerticalOrientation) Z(CGSPropChartArea, setRotateDataValuesWithChart)
I(CGSPropChartArea, setDepth) I(CGSPropChartArea, setDepthDirection) S(CGSPropChartArea, setExcelFormatString)
S(CGSPropChartArea, setExcelFormatStringPercent) I(CGSPropChartArea, setShowDataValues)
I(CGSPropChartArea, setDataTextLocation) Z(CGSPropChartArea, setAvoidLabelCollision)
I(CGSPropChartArea, setMarkerTextLocation) I(CGSPropChartArea, setMarkerCount)
GET(CGSPropChartArea, getMarker) I(CGSPropChartArea, setFillRectCount) GET(CGSPropChartArea, getFillRect)
S(CGSPropChartArea3D, setExcelFormatString) I(CGSPropChartArea3D, setShowDataValues)
I(CGSPropChartArea3D, setViewAngle)
I(CGSPropChartBar, setChartSubType) Z(CGSPropChartBar, setVerticalOrientation)
Z(CGSPropChartBar, setRotateDataValuesWithChart) I(CGSPropChartBar, setDepth)
I(CGSPropChartBar, setDepthDirection) S(CGSPropChartBar, setExcelFormatString)
S(CGSPropChartBar, setExcelFormatStringPercent) I(CGSPropChartBar, setShowDataValues)
I(CGSPropChartBar, setDataTextLocation) Z(CGSPropChartBar, setAvoidLabelCollision)
I(CGSPropChartBar, setMarkerTextLocation) I(CGSPropChartBar, setMarkerCount) GET(CGSPropChartBar, getMarker)
I(CGSPropChartBar, setFillRectCount) GET(CGSPropChartBar, getFillRect)
S(CGSPropChartBar3D, setExcelFormatString) I(CGSPropChartBar3D, setShowDataValues)
I(CGSPropChartBar3D, setViewAngle)
Z(CGSPropChartBubble, setUseZeroBasedSizing) Z(CGSPropChartBubble, setShowNegativeValues)
D(CGSPropChartBubble, setBubbleScale) I(CGSPropChartBubble, setDataPointShape)
I(CGSPropChartBubble, setDataPointMode) S(CGSPropChartBubble, setExcelFormatString)
I(CGSPropChartBubble, setShowCategoryData) I(CGSPropChartBubble, setShowSeriesData)
I(CGSPropChartBubble, setShowMeasureData) I(CGSPropChartBubble, setDataTextLocation)
I(CGSPropChartBubble, setMarkerTextLocation) I(CGSPropChartBubble, setMarkerCount)
GET(CGSPropChartBubble, getMarker) I(CGSPropChartBubble, setFillRectCount)
GET(CGSPropChartBubble, getFillRect)
Z(CGSPropChartCombo, setAvoidLabelCollision) Z(CGSPropChartCombo, setVerticalOrientation)
Z(CGSPropChartCombo, setRotateDataValuesWithChart) I(CGSPropChartCombo, setDepth)
I(CGSPropChartCombo, setDepthDirection) Z(CGSPropChartCombo, setMatchSeriesColor)
I(CGSPropChartCombo, setMarkerTextLocation) Z(CGSPropChartCombo, setBipolar)
I(CGSPropChartCombo, setMarkerCount) GET(CGSPropChartCombo, getMarker) I(CGSPropChartCombo, setFillRectCount)
GET(CGSPropChartCombo, getFillRect) ADD(CGSPropChartCombo, addAreaChart) ADD(CGSPropChartCombo, addBarChart)
ADD(CGSPropChartCombo, addLineChart)
I(CGSPropChartCombo3D, setViewAngle) Z(CGSPropChartCombo3D, setMatchSeriesColor)
ADD(CGSPropChartCombo3D, addAreaChart) ADD(CGSPropChartCombo3D, addBarChart)
ADD(CGSPropChartCombo3D, addLineChart)
Z(CGSPropChartFunnel, setThreeD) Z(CGSPropChartFunnel, setDrawAsPyramid)
Z(CGSPropChartFunnel, setDrawExploded) S(CGSPropChartFunnel, setExcelFormatString)
I(CGSPropChartFunnel, setShowValues) Z(CGSPropChartFunnel, setShowValuesAsPercentages)
I(CGSPropChartFunnel, setShowLabels) Z(CGSPropChartFunnel, setShowFeelers)
I4(CGSPropChartGantt, setProgressBarColor) I4(CGSPropChartGantt, setMilestoneGlyphColor)
Z(CGSPropChartGantt, setShowTaskSegmentLabels) I(CGSPropChartGantt, setFillRectCount)
GET(CGSPropChartGantt, getFillRect)
I(CGSPropChartLine, setStyle) D(CGSPropChartLine, setWeight) I(CGSPropChartLine, setChartStyle)
I(CGSPropChartLine, setDisplayMode) I(CGSPropChartLine, setDataPointShape)
D(CGSPropChartLine, setDataPointSize) I(CGSPropChartLine, setDataPointMode)
I(CGSPropChartLine, setChartSubType) Z(CGSPropChartLine, setVerticalOrientation)
Z(CGSPropChartLine, setRotateDataValuesWithChart) I(CGSPropChartLine, setDepth)
I(CGSPropChartLine, setDepthDirection) S(CGSPropChartLine, setExcelFormatString)
S(CGSPropChartLine, setExcelFormatStringPercent) I(CGSPropChartLine, setShowDataValues)
I(CGSPropChartLine, setDataTextLocation) Z(CGSPropChartLine, setAvoidLabelCollision)
I(CGSPropChartLine, setMarkerTextLocation) I(CGSPropChartLine, setMarkerCount)
GET(CGSPropChartLine, getMarker) I(CGSPropChartLine, setFillRectCount) GET(CGSPropChartLine, getFillRect)
S(CGSPropChartLine3D, setExcelFormatString) I(CGSPropChartLine3D, setShowDataValues)
I(CGSPropChartLine3D, setViewAngle)
I4(CGSPropChartMap, setFillEffectSolid) GRAD(CGSPropChartMap, setFillEffectGradient)
PAT(CGSPropChartMap, setFillEffectPattern) S(CGSPropChartMap, setFillEffectImage)
S(CGSPropChartMap, setMapFileName) D(CGSPropChartMap, setNoDataPointSize)
D(CGSPropChartMap, setMinDataPointSize) D(CGSPropChartMap, setMaxDataPointSize)
Z(CGSPropChartMap, setIgnoreMapErrors) S(CGSPropChartMap, setLocale) I(CGSPropChartMap, setDepth)
Z(CGSPropChartMap, setZoomDisplay) I(CGSPropChartMap, setMapOtherLayerCount)
GET(CGSPropChartMap, getMapOtherLayer)
Z(CGSPropChartMarimekko, setShowTotals) I(CGSPropChartMarimekko, setShowDataValues)
I(CGSPropChartMarimekko, setSortOption) I(CGSPropChartMarimekko, setDepth)
I(CGSPropChartMarimekko, setDepthDirection) S(CGSPropChartMarimekko, setExcelFormatString)
S(CGSPropChartMarimekko, setExcelFormatStringPercent) I(CGSPropChartMarimekko, setMarkerTextLocation)
I(CGSPropChartMarimekko, setMarkerCount) GET(CGSPropChartMarimekko, getMarker)
Z(CGSPropChartPareto, setVerticalOrientation) Z(CGSPropChartPareto, setRotateDataValuesWithChart)
I(CGSPropChartPareto, setDepth) I(CGSPropChartPareto, setDepthDirection)
S(CGSPropChartPareto, setExcelFormatString) I(CGSPropChartPareto, setShowDataValues)
I(CGSPropChartPareto, setDataTextLocation) I(CGSPropChartPareto, setMarkerTextLocation)
I(CGSPropChartPareto, setMarkerCount) GET(CGSPropChartPareto, getMarker)
I(CGSPropChartPareto, setFillRectCount) GET(CGSPropChartPareto, getFillRect)
I(CGSPropChartPie, setHoleSize) S(CGSPropChartPie, setExcelFormatString)
S(CGSPropChartPie, setExcelFormatStringPercent) I(CGSPropChartPie, setShowValues)
Z(CGSPropChartPie, setShowValuesAsPercentages) I(CGSPropChartPie, setShowLabels)
Z(CGSPropChartPie, setAvoidLabelCollision) Z(CGSPropChartPie, setShowFeelers)
I(CGSPropChartPie, setFeelerType) D(CGSPropChartPie, setMinimumSlicePercent)
Z(CGSPropChartPie, setShowOthersLegend) I(CGSPropChartPie, setDepth)
I(CGSPropChartPie, setExcelCategoryLabelsAsTitle)
Z(CGSPropChartPolar, setSpiderWebEffect) I(CGSPropChartPolar, setDataPointShape)
D(CGSPropChartPolar, setDataPointSize) I(CGSPropChartPolar, setDataPointMode)
S(CGSPropChartPolar, setExcelFormatString) I(CGSPropChartPolar, setShowCategoryData)
I(CGSPropChartPolar, setShowSeriesData) I(CGSPropChartPolar, setShowMeasureData)
I(CGSPropChartPolar, setDataTextLocation) I(CGSPropChartPolar, setMarkerTextLocation)
I(CGSPropChartPolar, setMarkerCount) GET(CGSPropChartPolar, getMarker)
Z(CGSPropChartProgressive, setShowTotalBar) S(CGSPropChartProgressive, setTotalBarLabel)
I4(CGSPropChartProgressive, setTotalBarFillEffectSolid)
GRAD(CGSPropChartProgressive, setTotalBarFillEffectGradient)
PAT(CGSPropChartProgressive, setTotalBarFillEffectPattern)
S(CGSPropChartProgressive, setTotalBarFillEffectImage) I4(CGSPropChartProgressive, setFirstBarFillEffectSolid)
GRAD(CGSPropChartProgressive, setFirstBarFillEffectGradient)
PAT(CGSPropChartProgressive, setFirstBarFillEffectPattern)
S(CGSPropChartProgressive, setFirstBarFillEffectImage)
I4(CGSPropChartProgressive, setPositiveBarFillEffectSolid)
GRAD(CGSPropChartProgressive, setPositiveBarFillEffectGradient)
PAT(CGSPropChartProgressive, setPositiveBarFillEffectPattern)
S(CGSPropChartProgressive, setPositiveBarFillEffectImage)
I4(CGSPropChartProgressive, setNegativeBarFillEffectSolid)
GRAD(CGSPropChartProgressive, setNegativeBarFillEffectGradient)
PAT(CGSPropChartProgressive, setNegativeBarFillEffectPattern)
S(CGSPropChartProgressive, setNegativeBarFillEffectImage) Z(CGSPropChartProgressive, setVerticalOrientation)
Z(CGSPropChartProgressive, setRotateDataValuesWithChart) I(CGSPropChartProgressive, setDepth)
I(CGSPropChartProgressive, setDepthDirection) S(CGSPropChartProgressive, setExcelFormatString)
I(CGSPropChartProgressive, setShowDataValues) I(CGSPropChartProgressive, setDataTextLocation)
I(CGSPropChartProgressive, setMarkerTextLocation) I(CGSPropChartProgressive, setMarkerCount)
GET(CGSPropChartProgressive, getMarker) I(CGSPropChartProgressive, setFillRectCount)
GET(CGSPropChartProgressive, getFillRect)
I(CGSPropChartRadar, setChartSubType) Z(CGSPropChartRadar, setSpiderWebEffect)
I(CGSPropChartRadar, setDataPointShape) D(CGSPropChartRadar, setDataPointSize)
I(CGSPropChartRadar, setDataPointMode) S(CGSPropChartRadar, setExcelFormatString)
I(CGSPropChartRadar, setShowDataValues) I(CGSPropChartRadar, setDataTextLocation)
I(CGSPropChartRadar, setMarkerTextLocation) I(CGSPropChartRadar, setMarkerCount)
GET(CGSPropChartRadar, getMarker)
I(CGSPropChartScatter, setDataPointShape) D(CGSPropChartScatter, setDataPointSize)
I(CGSPropChartScatter, setDataPointMode) S(CGSPropChartScatter, setExcelFormatString)
I(CGSPropChartScatter, setShowCategoryData) I(CGSPropChartScatter, setShowSeriesData)
I(CGSPropChartScatter, setShowMeasureData) I(CGSPropChartScatter, setDataTextLocation)
I(CGSPropChartScatter, setMarkerTextLocation) I(CGSPropChartScatter, setMarkerCount)
GET(CGSPropChartScatter, getMarker) I(CGSPropChartScatter, setFillRectCount)
GET(CGSPropChartScatter, getFillRect)
Z(CGSPropChartScatter3D, setShowFeelers) I(CGSPropChartScatter3D, setDataPointShape)
D(CGSPropChartScatter3D, setDataPointSize) I(CGSPropChartScatter3D, setDataPointMode)
S(CGSPropChartScatter3D, setExcelFormatString) I(CGSPropChartScatter3D, setShowCategoryData)
I(CGSPropChartScatter3D, setShowSeriesData) I(CGSPropChartScatter3D, setShowMeasureData)
I(CGSPropChartScatter3D, setViewAngle)
I4(CGSPropChartWhisker, setBarColor) Z(CGSPropChartWhisker, setGlyphVisible)
I4(CGSPropChartWhisker, setGlyphColor) Z(CGSPropChartWhisker, setSolidWhisker)
Z(CGSPropChartWhisker, setThreeD) D(CGSPropChartWhisker, setLowerConfidenceLimit)
D(CGSPropChartWhisker, setUpperConfidenceLimit) I4(CGSPropChartWhisker, setConfidenceColor)
I(CGSPropComboAxisLeft, setAxisPosition)
S(CGSPropComboElem, setExcelFormatString) S(CGSPropComboElem, setExcelFormatStringPercent)
I(CGSPropComboElem, setShowDataValues) Z(CGSPropComboElem, setShowOutline)
I4(CGSPropComboElem, setOutlineColor)
I(CGSPropComboElemArea, setChartStyle) I(CGSPropComboElemArea, setChartSubType)
I(CGSPropComboElemArea, setDataTextLocation)
I(CGSPropComboElemBar, setChartSubType) I(CGSPropComboElemBar, setDataTextLocation)
I(CGSPropComboElemLine, setChartSubType) I(CGSPropComboElemLine, setDataTextLocation)
I(CGSPropComboElemLine, setStyle) D(CGSPropComboElemLine, setWeight) I(CGSPropComboElemLine, setChartStyle)
I(CGSPropComboElemLine, setDisplayMode) I(CGSPropComboElemLine, setDataPointShape)
D(CGSPropComboElemLine, setDataPointSize) I(CGSPropComboElemLine, setDataPointMode)
D(CGSPropContainer, setCornerRadius) Z(CGSPropContainer, setShowOutline) I(CGSPropContainer, setOutlineStyle)
I4(CGSPropContainer, setOutlineColor) D(CGSPropContainer, setOutlineThickness)
Z(CGSPropContainer, setOutlineIndependent) Z(CGSPropContainer, setShowShadow)
I4(CGSPropContainer, setShadowColor) D(CGSPropContainer, setShadowSize)
Z(CGSPropContainer, setShadowIndependent) I(CGSPropContainer, setFillEffectCount)
XSOLID(CGSPropContainer, setFillEffectSolid) XGRAD(CGSPropContainer, setFillEffectGradient)
XPAT(CGSPropContainer, setFillEffectPattern) XS(CGSPropContainer, setFillEffectImage)
S(CGSPropCumulativeLine, setLabel) I(CGSPropCumulativeLine, setDataPointShape)
D(CGSPropCumulativeLine, setDataPointSize) I(CGSPropCumulativeLine, setShowDataValues)
I(CGSPropCumulativeLine, setDataTextLocation)
I4(CGSPropDiagramEllipse, setFillEffectSolid) GRAD(CGSPropDiagramEllipse, setFillEffectGradient)
PAT(CGSPropDiagramEllipse, setFillEffectPattern) S(CGSPropDiagramEllipse, setFillEffectImage)
Z(CGSPropDiagramEllipse, setShowOutline) I4(CGSPropDiagramEllipse, setOutlineColor)
D(CGSPropDiagramEllipse, setOutlineWeight)
I4(CGSPropDiagramLine, setColor) I(CGSPropDiagramLine, setStyle) D(CGSPropDiagramLine, setWeight)
D(CGSPropDiagramLine, setX1) D(CGSPropDiagramLine, setY1) D(CGSPropDiagramLine, setX2)
D(CGSPropDiagramLine, setY2)
I4(CGSPropDiagramRectangle, setFillEffectSolid) GRAD(CGSPropDiagramRectangle, setFillEffectGradient)
PAT(CGSPropDiagramRectangle, setFillEffectPattern) S(CGSPropDiagramRectangle, setFillEffectImage)
Z(CGSPropDiagramRectangle, setShowOutline) I4(CGSPropDiagramRectangle, setOutlineColor)
D(CGSPropDiagramRectangle, setOutlineWeight)
I(CGSPropDiscreteAxisArc, setWaterlineCount) GET(CGSPropDiscreteAxisArc, getWaterline)
Z(CGSPropDiscreteAxisX, setShowNestedLabels) I(CGSPropDiscreteAxisX, setWaterlineCount)
GET(CGSPropDiscreteAxisX, getWaterline)
I(CGSPropFillRect, setXStartPositionType) D(CGSPropFillRect, setXStartPosition)
I(CGSPropFillRect, setXEndPositionType) D(CGSPropFillRect, setXEndPosition)
I(CGSPropFillRect, setYStartPositionType) D(CGSPropFillRect, setYStartPosition)
I(CGSPropFillRect, setYEndPositionType) D(CGSPropFillRect, setYEndPosition) I4(CGSPropFillRect, setColor)
I(CGSPropFillRect, setTargetAxis)
S(CGSPropFont, setFaceName) I(CGSPropFont, setStyle) D(CGSPropFont, setSize) I4(CGSPropFont, setColor)
I(CGSPropFont, setEffect) I(CGSPropFont, setHorAlignment) I(CGSPropFont, setAlternateFaceNameCount)
XS(CGSPropFont, setAlternateFaceName)
Z(CGSPropGanttDependencyLine, setShowArrow)
I4(CGSPropGaugeDial, setFillEffectSolid) GRAD(CGSPropGaugeDial, setFillEffectGradient)
PAT(CGSPropGaugeDial, setFillEffectPattern) S(CGSPropGaugeDial, setFillEffectImage)
Z(CGSPropGaugeDial, setShowBorder) I4(CGSPropGaugeDial, setBorderColor) I(CGSPropGaugeDial, setBorderStyle)
Z(CGSPropGaugeRangeAxis, setUseManualMin) D(CGSPropGaugeRangeAxis, setManualMinValue)
Z(CGSPropGaugeRangeAxis, setUseManualMax) D(CGSPropGaugeRangeAxis, setManualMaxValue)
Z(CGSPropGaugeRangeAxis, setUseManualInterval) D(CGSPropGaugeRangeAxis, setManualIntervalValue)
Z(CGSPropGaugeRangeAxis, setLogarithmicScale) Z(CGSPropGaugeRangeAxis, setIncludeZero)
S(CGSPropGaugeRangeAxis, setExcelFormatString) S(CGSPropGaugeRangeAxis, setExcelFormatStringPercent)
Z(CGSPropLegendBase, setVisible) I(CGSPropLegendBase, setPosition) I4(CGSPropLegendBase, setCustomPosition)
Z(CGSPropLegendBase, setAllowTruncation) S(CGSPropLegendBase, setTruncationText)
I(CGSPropLegendBase, setMaxCharacters) I4(CGSPropLegendBase, setFillEffectSolid)
GRAD(CGSPropLegendBase, setFillEffectGradient) PAT(CGSPropLegendBase, setFillEffectPattern)
S(CGSPropLegendBase, setFillEffectImage) Z(CGSPropLegendBase, setShowBorder)
I4(CGSPropLegendBase, setBorderColor) I(CGSPropLegendBase, setBorderStyle)
Z(CGSPropLegendItem, setFontAutoSizing) S(CGSPropLegendItem, setSeparator)
Z(CGSPropLine, setVisible) I4(CGSPropLine, setColor) I(CGSPropLine, setStyle) D(CGSPropLine, setWeight)
I(CGSPropMapAliasCollection, setAliasCount)
I(CGSPropMapDataLayer, setShowDataValues) Z(CGSPropMapDataLayer, setShowNoData)
I4(CGSPropMapDataLayer, setNoDataFillEffectSolid) GRAD(CGSPropMapDataLayer, setNoDataFillEffectGradient)
PAT(CGSPropMapDataLayer, setNoDataFillEffectPattern) S(CGSPropMapDataLayer, setNoDataFillEffectImage)
S(CGSPropMapLayer, setLayerId) Z(CGSPropMapLayer, setShowDataLabels) Z(CGSPropMapLayer, setShowOutline)
I4(CGSPropMapLayer, setOutlineColor)
Z(CGSPropMapLegend, setIncludeRegionDataRange) Z(CGSPropMapLegend, setIncludePointDataRange)
Z(CGSPropMapLegendTitle, setRegionColorVisible) S(CGSPropMapLegendTitle, setRegionColorLabel)
Z(CGSPropMapLegendTitle, setPointColorVisible) S(CGSPropMapLegendTitle, setPointColorLabel)
Z(CGSPropMapLegendTitle, setPointSizeVisible) S(CGSPropMapLegendTitle, setPointSizeLabel)
I4(CGSPropMapOtherLayer, setFillEffectSolid) GRAD(CGSPropMapOtherLayer, setFillEffectGradient)
PAT(CGSPropMapOtherLayer, setFillEffectPattern) S(CGSPropMapOtherLayer, setFillEffectImage)
S(CGSPropMarker, setLabel) I(CGSPropMarker, setMarkerShape) D(CGSPropMarker, setMarkerSize)
I(CGSPropMarker, setXPositionType) D(CGSPropMarker, setXPosition) I(CGSPropMarker, setYPositionType)
D(CGSPropMarker, setYPosition) I4(CGSPropMarker, setColor) I(CGSPropMarker, setComboElemIndex)
I(CGSPropMarker, setTargetAxis)
I(CGSPropMinorGridLine, setNumberOfLines)
S(CGSPropNote, setText) I4(CGSPropNote, setPosition) I4(CGSPropNote, setBackColor)
Z(CGSPropNote, setTransparent) Z(CGSPropNote, setShowBorder) I4(CGSPropNote, setBorderColor)
I(CGSPropNote, setBorderStyle)
Z(CGSPropNumericAxis, setUseManualMin) D(CGSPropNumericAxis, setManualMinValue)
Z(CGSPropNumericAxis, setUseManualMax) D(CGSPropNumericAxis, setManualMaxValue)
Z(CGSPropNumericAxis, setUseManualInterval) D(CGSPropNumericAxis, setManualIntervalValue)
Z(CGSPropNumericAxis, setLogarithmicScale) Z(CGSPropNumericAxis, setIncludeZero)
S(CGSPropNumericAxis, setExcelFormatString) S(CGSPropNumericAxis, setExcelFormatStringPercent)
S(CGSPropNumericAxis, setFormatString) S(CGSPropNumericAxis, setFormatStringPercent)
I(CGSPropNumericAxis, setWaterlineCount) GET(CGSPropNumericAxis, getWaterline)
I(CGSPropNumericAxisX, setAxisPosition)
I(CGSPropNumericAxisY, setAxisPosition)
D(CGSPropOnTargetRegion, setOnTargetRange) I4(CGSPropOnTargetRegion, setColor)
S(CGSPropOnTargetRegion, setLabel)
I(CGSPropPalette, setPaletteItemCount) XSOLID(CGSPropPalette, setPaletteItemSolid)
XGRAD(CGSPropPalette, setPaletteItemGradient) XPAT(CGSPropPalette, setPaletteItemPattern)
Z(CGSPropPaletteContinuous, setPercentDataMode) XD(CGSPropPaletteContinuous, setPaletteItemValue)
Z(CGSPropPaletteDiscrete, setPercentDataMode) XD(CGSPropPaletteDiscrete, setPaletteItemValue)
Z(CGSPropParetoAxisRight, setUseManualInterval) D(CGSPropParetoAxisRight, setManualIntervalValue)
I(CGSPropParetoAxisRight, setWaterlineCount) GET(CGSPropParetoAxisRight, getWaterline)
I(CGSPropRegressionLine, setType) I(CGSPropRegressionLine, setTarget)
Z(CGSPropRegressionLine, setVisibleInLegend) S(CGSPropRegressionLine, setLabel)
Z(CGSPropRegressionLine, setUseSeriesColor) I(CGSPropRegressionLine, setPolynomialFactor)
I(CGSPropRegressionLine, setSeries)
Z(CGSPropSparklineMarker, setVisible) I(CGSPropSparklineMarker, setShape) D(CGSPropSparklineMarker, setSize)
I4(CGSPropSparklineMarker, setColor)
Z(CGSPropTargetMarker, setVisible) I4(CGSPropTargetMarker, setColor) I4(CGSPropTargetMarker, setBorderColor)
S(CGSPropTargetMarker, setLabel)
Z(CGSPropTickLabel, setVisible)
Z(CGSPropTickLabelDiscrete, setAllowTruncation) S(CGSPropTickLabelDiscrete, setTruncationText)
I(CGSPropTickLabelDiscrete, setMaxCharacters) I(CGSPropTickLabelDiscrete, setDisplayFrequency)
I(CGSPropTickLabelDiscrete, setStartLabel) Z(CGSPropTickLabelDiscrete, setAllow)
Z(CGSPropTickLabelDiscrete, setAllowRotation45) Z(CGSPropTickLabelDiscrete, setAllowRotation90)
Z(CGSPropTickLabelDiscrete, setAllowStagger) Z(CGSPropTickLabelDiscrete, setAllowSkip)
Z(CGSPropTickLabelMatrix, setAllowTruncation) S(CGSPropTickLabelMatrix, setTruncationText)
I(CGSPropTickLabelMatrix, setMaxCharacters)
Z(CGSPropTitle, setVisible) S(CGSPropTitle, setLabel)
Z(CGSPropToleranceBar, setCenterOverFirstBar) D(CGSPropToleranceBar, setSkew)
I(CGSPropToleranceBar, setPattern)
I4(CGSPropToleranceRegion, setColor) S(CGSPropToleranceRegion, setLabel)
I(CGSPropWaterline, setType) S(CGSPropWaterline, setLabel) D(CGSPropWaterline, setValue)
Z(CGSPropWaterline, setVisibleInLegend) I(CGSPropWaterline, setComboElemIndex)
I4(CGSPropWidget, setLocation) I(CGSPropWidget, setLeftMargin) I(CGSPropWidget, setRightMargin)
I(CGSPropWidget, setTopMargin) I(CGSPropWidget, setBottomMargin) I4(CGSPropWidget, setFillEffectSolid)
GRAD(CGSPropWidget, setFillEffectGradient) PAT(CGSPropWidget, setFillEffectPattern)
S(CGSPropWidget, setFillEffectImage) I(CGSPropWidget, setNoteCount) GET(CGSPropWidget, getNote)
I(CGSPropWidgetChart, setDetectableAreas)
Z(CGSPropWidgetChartArea, setUseJava)
Z(CGSPropWidgetChartBar, setUseJava)
