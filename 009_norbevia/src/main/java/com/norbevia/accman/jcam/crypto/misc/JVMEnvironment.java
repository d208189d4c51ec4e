/*
 * Detects which cryptography provider classes the running JVM can load and records the choices:
 * JCE and PBE provider, JSSE provider and class, TLS protocol name, trust/key manager algorithm,
 * HTTPS handler package and a SecureRandom. Setup has two stages: the private constructor reads
 * FIPS mode from the presence of a file and picks the JCE provider and HTTPS handler, and
 * completeSetup, which needs Configuration, picks the JSSE provider and SecureRandom. getInstance
 * creates one shared instance on first use and retries completeSetup on every call. Getters that
 * need the second stage call assertSetupCompleted, and the SSL socket factories are built on first
 * request and cached.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.File;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class JVMEnvironment {
    /**
     * Shared instance, created on the first getInstance call and then reused for the life of the
     * class.
     */
    private static JVMEnvironment s_instance = null;

    private String jceProviderName; /* like 'IBMJCE' or 'SunJCE' */
    private String jceProviderClass; /*
                                       * like 'com.ibm.crypto.provider.IBMJCE' or
                                       * 'com.sun.crypto.provider.SunJCE'
                                       */
    private String jsseProviderName; /*
                                       * like 'IBMJSSE' or 'SunJSSE' or
                                       * 'IAIK_JSSE'
                                       */
    private String jsseProviderClass; /*
                                       * like 'com.ibm.jsse.IBMJSSEProvider' or
                                       * 'com.sun.net.ssl.internal.ssl.Provider'
                                       * or 'iaik.security.jsse.provider
                                       * .IAIKJSSEProvider'
                                       */
    private String jsseProtocolName; /* like 'SSL_TLS' or 'TLS' */
    private String pbeProviderName; /* like 'IBMJCE' or 'SunJCE' */
    private String httpsProtocolHandler; /*
                                           * like
                                           * 'com.ibm.net.ssl.www.protocol' or
                                           * 'com.sun.net.ssl.internal.www.protocol'
                                           */
    private SecureRandom secureRandom;
    private String trustAndKeyManagerAlgorithm; /*
                                                   * like 'IbmX509' or
                                                   * 'SunX509'
                                                   */

    public static JVMEnvironment getInstance() throws CAMCryptoException {
        // No locking here, so concurrent first calls can each run the constructor, and the last
        // assignment wins.
        if (s_instance == null) {
            s_instance = new JVMEnvironment();
        }
        // Called on every request because completeSetup leaves the instance incomplete when
        // Configuration is not yet available; once it has completed, the call returns immediately.
        s_instance.completeSetup();
        return s_instance;
    }

    /**
     * Cache filled by getSSLSocketFactory on first use; later calls return it without checking
     * setup again.
     */
    private SSLSocketFactory sslSocketFactory = null;
    private SSLServerSocketFactory sslServerSocketFactory = null;

    /**
     * Set only at the end of a successful completeSetup, and only when a Configuration was
     * available.
     */
    private boolean completedSetup = false;
    /**
     * Static, so the constructor's file check decides FIPS mode for every caller, including
     * isFIPSEnabled and getPKCS12KeystoreType.
     */
    private static boolean isFIPSEnabled = false;

    /*
     * valid class names for JCE and JSSE providers (used by
     * 'canProviderClassBeFound')
     */
    private static final String IBM_JCE_CLASS = "com.ibm.crypto.provider.IBMJCE";
    private static final String SUN_JCE_CLASS = "com.sun.crypto.provider.SunJCE";
    private static final String IBM_JSSE2_CLASS = "com.ibm.jsse2.IBMJSSEProvider2";
    private static final String IBM_JSSE_CLASS = "com.ibm.jsse.IBMJSSEProvider";
    private static final String SUN_JSSE_CLASS = "com.sun.net.ssl.internal.ssl.Provider";
    private static final String SUN_JSSE_JAVA9_CLASS = "sun.security.ssl.SunJSSE"; /* the same provider from Java 9 on */
    private static final String ENTRUST_JSSE_CLASS = "iaik.security.jsse.provider.IAIKJSSEProvider";

    /*
     * valid provider names for JCE and JSSE provider - EXCEPT for 'ENTRUST',
     * any EXTERNAL user of this class should not refer to these!
     */
    private static final String IBM_JCE_PROV = "IBMJCE";
    private static final String SUN_JCE_PROV = "SunJCE";
    private static final String IBM_JSSE2_PROV = "IBMJSSE2";
    private static final String IBM_JSSE_PROV = "IBMJSSE";
    private static final String SUN_JSSE_PROV = "SunJSSE";
    private static final String ENTRUST_JSSE_PROV = "IAIK_JSSE";

    /* Trust and key manager algoritm names. */
    private static final String IBM_X509_TRUST_AND_KEY_MANAGER = "IbmX509";
    private static final String SUN_X509_TRUST_AND_KEY_MANAGER = "SunX509";

    /**
     * A relative name, so the file is looked up in the process's current working directory; its
     * contents are never read.
     */
    private static final String FIPS_FILE_NAME = "FIPS.mode";
    private static final String IBM_JCE_FIPS_PROV = "IBMJCEFIPS";
    private static final String IBM_JCE_FIPS_CLASS = "com.ibm.crypto.fips.provider.IBMJCEFIPS";

    /**
     * Keystore type returned by getPKCS12KeystoreType when FIPS mode is on; PKCS12KEYSTORE_TYPE is
     * used otherwise.
     */
    private static final String PKCS12KEYSTORE_TYPE_FIPS = "PKCS12-3DES-3DES";
    private static final String PKCS12KEYSTORE_TYPE = "PKCS12-DEF";

    /**
     * Throws if neither the IBM nor the Sun JCE class can be loaded, so an instance always has a
     * JCE provider name and class.
     */
    private JVMEnvironment() throws CAMCryptoException {

        /* check if resource file exists. */
        String fipsFile = JVMEnvironment.FIPS_FILE_NAME;
        File f = new File(fipsFile);
        // Only existence matters: an empty file still turns FIPS mode on.
        isFIPSEnabled = f.exists();

        /* first pick a JCE provider */
        if (canProviderClassBeFound(JVMEnvironment.IBM_JCE_CLASS)) {
            // With the IBM JCE present and FIPS on, general JCE work goes to the FIPS provider,
            // while PBE stays on the plain IBMJCE provider.
            if (isFIPSEnabled) {
                this.jceProviderName = JVMEnvironment.IBM_JCE_FIPS_PROV;
                this.jceProviderClass = JVMEnvironment.IBM_JCE_FIPS_CLASS;
                this.pbeProviderName = JVMEnvironment.IBM_JCE_PROV;
            } else {
                this.jceProviderName = JVMEnvironment.IBM_JCE_PROV;
                this.jceProviderClass = JVMEnvironment.IBM_JCE_CLASS;
                this.pbeProviderName = JVMEnvironment.IBM_JCE_PROV;
            }
        } else if (canProviderClassBeFound(JVMEnvironment.SUN_JCE_CLASS)) {
            // The Sun provider is the fallback and has no FIPS variant, so the FIPS flag does not
            // affect this branch.
            this.jceProviderName = JVMEnvironment.SUN_JCE_PROV;
            this.jceProviderClass = JVMEnvironment.SUN_JCE_CLASS;
            this.pbeProviderName = JVMEnvironment.SUN_JCE_PROV;
        } else {
            // Neither class loaded, but canProviderClassBeFound hides why, so each class is loaded
            // again to tell a plain missing class from another failure such as a linkage error.
            // Any other failure is thrown with that class named and its cause attached; only when
            // both are simply missing does the combined message follow.
            Throwable t1 = null;
            Throwable t2 = null;
            try {
                Class
                        .forName(JVMEnvironment.IBM_JCE_CLASS);
            } catch (Throwable thr) {
                t1 = thr;
            }
            if (t1 != null && !(t1 instanceof java.lang.ClassNotFoundException)) {
                throw new CAMCryptoException(
                        t1,
                        MessageSet
                                .getMessage(
                                        "CAM_CRP_jvm_env_could_not_find_jce",
                                        new String[] { JVMEnvironment.IBM_JCE_CLASS }));
            }
            try {
                Class
                        .forName(JVMEnvironment.SUN_JCE_CLASS);
            } catch (Throwable thr) {
                t2 = thr;
            }
            if (t2 != null && !(t2 instanceof java.lang.ClassNotFoundException)) {
                throw new CAMCryptoException(
                        t2,
                        MessageSet
                                .getMessage(
                                        "CAM_CRP_jvm_env_could_not_find_jce",
                                        new String[] { JVMEnvironment.SUN_JCE_CLASS }));
            }
            // Reached only when both loads failed with ClassNotFoundException; the message names
            // both classes joined by a slash.
            throw new CAMCryptoException(
                    MessageSet
                            .getMessage(
                                    "CAM_CRP_jvm_env_could_not_find_jce",
                                    new String[] { JVMEnvironment.IBM_JCE_CLASS + "/"
                                            + JVMEnvironment.SUN_JCE_CLASS }));
        }

        /*
         * we pick a URLHandler Implementation according to the VM we detected.
         * no checking is being made that the classes specified for the different
         * handlers really exist.
         */

        this.httpsProtocolHandler = "com.sun.net.ssl.internal.www.protocol";
        // The IBM JSSE2 handler is preferred over the older IBM JSSE one, and the Sun package set
        // just above stays when neither IBM class loads.
        if (canProviderClassBeFound(JVMEnvironment.IBM_JSSE2_CLASS)) {
            this.httpsProtocolHandler = "com.ibm.net.ssl.www2.protocol";
        } else if (canProviderClassBeFound(JVMEnvironment.IBM_JSSE_CLASS)) {
            this.httpsProtocolHandler = "com.ibm.net.ssl.www.protocol";
        }

        // Tracing runs only when the LogIndication class can be loaded; otherwise the trace calls
        // are skipped entirely.
        boolean skipThis = false;
        try {
            Class
                    .forName("com.norbevia.indications.LogIndication");
        } catch (Throwable t) {
            skipThis = true;
        }
        if (!skipThis) {
            // The version style label comes from is14XorNewerJVM, so any modern JVM traces "1.4.x
            // and greater".
            IPFTraceFunction.trace("JDK security style is version '"
                + (is14XorNewerJVM() ? "1.4.x and greater" : "1.3.x") + "'");
            IPFTraceFunction.trace("JCE provider is '" + this.jceProviderName +
                "'");
            IPFTraceFunction.trace("JCE provider class is '"
                + this.jceProviderClass + "'");
            IPFTraceFunction.trace("PBE provider is '" + this.pbeProviderName +
                "'");
            IPFTraceFunction.trace("HTTPS URL protocol handler is '" +
                this.httpsProtocolHandler + "'");
        }
    }

    /* setup those data members which need my methods to be working */
    void completeSetup() throws CAMCryptoException {
        // Makes repeated calls cheap; a failed or incomplete earlier attempt leaves the flag false
        // and the whole selection runs again.
        if (this.completedSetup)
            return;

        Configuration config = Configuration.getInstance();
        // With no Configuration, nothing below runs, completedSetup stays false, and
        // assertSetupCompleted will then throw its internal error.
        if (config != null) {
            // The Entrust configuration type fixes the IAIK JSSE provider, TLS and SunX509 without
            // checking that the provider class can be loaded.
            if (config.getConfigurationType().equals("Entrust")) {
                this.jsseProviderName = JVMEnvironment.ENTRUST_JSSE_PROV;
                this.jsseProviderClass = JVMEnvironment.ENTRUST_JSSE_CLASS;
                this.jsseProtocolName = "TLS";
                this.trustAndKeyManagerAlgorithm = JVMEnvironment.SUN_X509_TRUST_AND_KEY_MANAGER;
                try {
                    // Tries the FIPS 186-2 generator from the "Entrust" provider first; any
                    // failure falls back to the default SHA1PRNG, and only if that also fails does
                    // setup throw.
                    this.secureRandom = SecureRandom.getInstance(
                            "FIPS186_2usingSHA1", "Entrust");
                } catch (Exception e) {
                    try {
                        this.secureRandom = SecureRandom
                                .getInstance("SHA1PRNG");
                    } catch (Exception ex) {
                        IPFTraceFunction.trace("JVMEnvironment::"
                            + "ComleteSetup - Could not find " + "SecureRandom.");
                        throw new CAMCryptoException(
                            ex,
                            MessageSet
                                .getMessage(
                                    "CAM_CRP_jvm_env_could_not_find_securerandom",
                                    new String[] { "FIPS186_2usingSHA1/SHA1PRNG" }));
                    }
                }
            } else {
                // Selection order is IBM JSSE2, then IBM JSSE, then Sun JSSE (old or Java 9 class
                // name). With FIPS on, only JSSE2 is accepted and any other outcome throws.
                if (canProviderClassBeFound(JVMEnvironment.IBM_JSSE2_CLASS)) {
                    this.jsseProviderName = JVMEnvironment.IBM_JSSE2_PROV;
                    this.jsseProviderClass = JVMEnvironment.IBM_JSSE2_CLASS;
                    this.trustAndKeyManagerAlgorithm = JVMEnvironment.IBM_X509_TRUST_AND_KEY_MANAGER;
                    if (isFIPSEnabled) {
                        // Sets a JVM-wide system property that switches the IBM JSSE2 provider
                        // into FIPS mode, which affects every user of that provider in the
                        // process, and pins the protocol to TLS.
                        System.setProperty("com.ibm.jsse2.JSSEFIPS", "true");
                        this.jsseProtocolName = "TLS";
                    } else {
                        this.jsseProtocolName = "SSL_TLS";
                    }

                } else if (isFIPSEnabled) {
                    // FIPS mode without the IBM JSSE2 class is a hard failure; the older IBM and
                    // Sun providers are not tried.
                    IPFTraceFunction.trace("JVMEnvironment::ComleteSetup - no "
                        + "provider found AND FIPS enabled.");
                    throw new CAMCryptoException(
                            MessageSet
                                    .getMessage(
                                            "CAM_CRP_jvm_env_could_not_find_jsse",
                                            new String[] { JVMEnvironment.IBM_JSSE2_CLASS + "/"
                                                    + JVMEnvironment.IBM_JSSE_CLASS
                                                    + "/"
                                                    + JVMEnvironment.SUN_JSSE_CLASS }));
                } else if (canProviderClassBeFound(JVMEnvironment.IBM_JSSE_CLASS)) {
                    // IBM JSSE uses the same SSL_TLS protocol name and IbmX509 algorithm as JSSE2
                    // without FIPS.
                    this.jsseProviderName = JVMEnvironment.IBM_JSSE_PROV;
                    this.jsseProviderClass = JVMEnvironment.IBM_JSSE_CLASS;
                    this.jsseProtocolName = "SSL_TLS";
                    this.trustAndKeyManagerAlgorithm = JVMEnvironment.IBM_X509_TRUST_AND_KEY_MANAGER;

                } else if (canProviderClassBeFound(JVMEnvironment.SUN_JSSE_CLASS)
                        || canProviderClassBeFound(JVMEnvironment.SUN_JSSE_JAVA9_CLASS)) {
                    // Both Sun class names map to the same provider name, SunJSSE; the older class
                    // name is preferred when both can be loaded.
                    this.jsseProviderName = JVMEnvironment.SUN_JSSE_PROV;
                    this.jsseProviderClass = canProviderClassBeFound(JVMEnvironment.SUN_JSSE_CLASS)
                            ? JVMEnvironment.SUN_JSSE_CLASS : JVMEnvironment.SUN_JSSE_JAVA9_CLASS;
                    this.jsseProtocolName = "TLS";
                    this.trustAndKeyManagerAlgorithm = JVMEnvironment.SUN_X509_TRUST_AND_KEY_MANAGER;
                } else {
                    // Same diagnosis as for the JCE classes: each candidate is loaded again so
                    // that a failure other than a missing class is thrown with its cause and the
                    // class named. The Java 9 Sun class is not retried here.
                    Throwable t1 = null;
                    Throwable t2 = null;
                    Throwable t3 = null;
                    try {
                        Class
                                .forName(JVMEnvironment.IBM_JSSE2_CLASS);
                    } catch (Throwable thr) {
                        t1 = thr;
                    }
                    if (t1 != null && !(t1 instanceof java.lang.ClassNotFoundException)) {
                        throw new CAMCryptoException(
                                t1,
                                MessageSet
                                        .getMessage(
                                                "CAM_CRP_jvm_env_could_not_find_jsse",
                                                new String[] { JVMEnvironment.IBM_JSSE2_CLASS }));
                    }
                    try {
                        Class
                                .forName(JVMEnvironment.IBM_JSSE_CLASS);
                    } catch (Throwable thr) {
                        t2 = thr;
                    }
                    if (t2 != null && !(t2 instanceof java.lang.ClassNotFoundException)) {
                        throw new CAMCryptoException(
                                t2,
                                MessageSet
                                        .getMessage(
                                                "CAM_CRP_jvm_env_could_not_find_jsse",
                                                new String[] { JVMEnvironment.IBM_JSSE_CLASS }));
                    }
                    try {
                        Class
                                .forName(JVMEnvironment.SUN_JSSE_CLASS);
                    } catch (Throwable thr) {
                        t3 = thr;
                    }
                    if (t3 != null && !(t3 instanceof java.lang.ClassNotFoundException)) {
                        throw new CAMCryptoException(
                                t3,
                                MessageSet
                                        .getMessage(
                                                "CAM_CRP_jvm_env_could_not_find_jsse",
                                                new String[] { JVMEnvironment.SUN_JSSE_CLASS }));
                    }
                    // All three candidates are simply missing with FIPS off; the error lists them
                    // joined by slashes.
                    IPFTraceFunction.trace("JVMEnvironment::" +
                            "ComleteSetup - no provider found AND " +
                            "FIPS disabled.");
                    throw new CAMCryptoException(
                            MessageSet
                                    .getMessage(
                                            "CAM_CRP_jvm_env_could_not_find_jsse",
                                            new String[] { JVMEnvironment.IBM_JSSE2_CLASS + "/"
                                                    + JVMEnvironment.IBM_JSSE_CLASS
                                                    + "/"
                                                    + JVMEnvironment.SUN_JSSE_CLASS }));
                }
                // The SecureRandom algorithm is requested from the JCE provider chosen by the
                // constructor. Without FIPS, a failure falls back to the default SHA1PRNG, while
                // FIPS mode gives no fallback and throws at once.
                try {
                    this.secureRandom = SecureRandom.getInstance(
                            "IBMSecureRandom", this.jceProviderName);
                } catch (Exception e) {
                    if (isFIPSEnabled) {
                        throw new CAMCryptoException(
                            e,
                            MessageSet
                                .getMessage(
                                    "CAM_CRP_jvm_env_could_not_find_securerandom",
                                    new String[] { "IBMSecureRandom" }));
                    }
                    try {
                        this.secureRandom = SecureRandom.getInstance("SHA1PRNG");
                    } catch (Exception ex) {
                        throw new CAMCryptoException(
                            ex,
                            MessageSet
                                .getMessage(
                                    "CAM_CRP_jvm_env_could_not_find_securerandom",
                                    new String[] { "IBMSecureRandom/SHA1PRNG" }));
                    }
                }
            }
            // Same LogIndication guard as in the constructor.
            boolean skipThis = false;
            try {
                Class
                        .forName("com.norbevia.indications.LogIndication");
            } catch (Throwable t) {
                skipThis = true;
            }
            if (!skipThis) {
                IPFTraceFunction.trace("JSSE provider is '" +
                        this.jsseProviderName + "'");
                IPFTraceFunction.trace("JSSE provider class is '" +
                        this.jsseProviderClass + "'");
                IPFTraceFunction.trace("JSSE SSL protocol is '" +
                        this.jsseProtocolName + "'");
                IPFTraceFunction.trace("JSSE Trust and Key manager algorithm "
                        + "name is '" + this.trustAndKeyManagerAlgorithm + "'");
                // secureRandom is non-null here because every branch above either assigned it or
                // threw.
                IPFTraceFunction.trace("SecureRandom provider is '" +
                        this.secureRandom.getProvider().getName() + "'");
            }

            // Set last, so an exception anywhere above leaves the instance marked incomplete and
            // the next call retries from the start.
            this.completedSetup = true;
        }
    }

    /*
     * used by the get...() methods at the beginning to ensure that construction
     * of instance was completed
     */
    void assertSetupCompleted() throws CAMCryptoException {
        // Runs completeSetup first, so the internal error below is thrown only when Configuration
        // was still unavailable.
        completeSetup();
        if (!this.completedSetup) {
            throw new CAMCryptoException("CAM-CRP-XXX Internal error - JVM "
                    + "environment information has been requested but its set "
                    + "up has not yet been fully completed.");
        }
    }

    /* and a set of get methods for the data inside */
    public String getJSSEProviderName() {
        // No setup check, so this returns null until completeSetup has succeeded.
        return this.jsseProviderName;
    }

    public String getJCEProvider() {
        // Set by the constructor, so it is always available without the second setup stage.
        return this.jceProviderName;
    }

    public String getPBEProvider() {
        // Set by the constructor; in FIPS mode this is the plain IBM provider, not the FIPS one.
        return this.pbeProviderName;
    }

    /* the provider of the DES and PBE ciphers: the PBE provider */
    public String getDESProvider() {
        // DES callers get the PBE provider, so in FIPS mode DES also goes to the plain IBM
        // provider.
        return getPBEProvider();
    }

    public String getHttpsProtocolHandler() {
        // Set by the constructor and not checked for existence.
        return this.httpsProtocolHandler;
    }

    public String getJSSEProtocolName() throws CAMCryptoException {
        // Needs the second setup stage, so it may throw when Configuration is unavailable.
        assertSetupCompleted();
        return this.jsseProtocolName;
    }

    public SecureRandom getSecureRandom() throws CAMCryptoException {
        assertSetupCompleted();
        // Returns the single shared generator chosen during setup, not a new one per call.
        return this.secureRandom;
    }

    public SSLSocketFactory getSSLSocketFactory() throws CAMCryptoException {
        // The cached factory short-circuits both the setup check and the version check.
        if (this.sslSocketFactory != null) {
            return this.sslSocketFactory;
        }
        assertSetupCompleted();

        // Versions below 1.4 throw the unsupported-version error instead of building a factory.
        if (is14XorNewerJVM()) {
            // Built from the JSSE provider, key manager algorithm and protocol chosen in
            // completeSetup, for example IBMJSSE2, IbmX509 and SSL_TLS.
            this.sslSocketFactory = JSSEDynamicSocketFactoryInitializer
                    .getJRE14SocketFactory(this.jsseProviderName,
                            this.trustAndKeyManagerAlgorithm,
                            this.jsseProtocolName);

            return this.sslSocketFactory;
        } else {
            IPFTraceFunction.trace("Error unsupported JVM version.");
            throw new CAMCryptoException(
                    MessageSet
                            .getMessage("CAM_CRP_jvm_env_unsupported_version"));
        }
    }

    public SSLServerSocketFactory getSSLServerSocketFactory()
            throws CAMCryptoException {
        // Server counterpart of getSSLSocketFactory with its own cache, so the two factories are
        // built independently.
        if (this.sslServerSocketFactory != null) {
            return this.sslServerSocketFactory;
        }
        assertSetupCompleted();

        if (is14XorNewerJVM()) {
            // Uses the same three setup values as the client factory.
            this.sslServerSocketFactory = JSSEDynamicSocketFactoryInitializer
                    .getJRE14ServerSocketFactory(this.jsseProviderName,
                            this.trustAndKeyManagerAlgorithm,
                            this.jsseProtocolName);

            return this.sslServerSocketFactory;
        } else {
            IPFTraceFunction.trace("Unsupported JVM version.");
            throw new CAMCryptoException(
                    MessageSet
                            .getMessage("CAM_CRP_jvm_env_unsupported_version"));
        }
    }

    /*
     * to get the path to known-good CAs, which is dependent on the used JVM
     */
    public String getJRECACertsLocation() throws CAMCryptoException {
        String cacertsLocation = null;

        // Same version gate as the socket factories, so an old JVM throws and does not get a path.
        if (is14XorNewerJVM()) {
            // Appends the relative cacerts path to java.home with slashes changed to the platform
            // separator; for example, java.home /opt/jre on Unix gives
            // /opt/jre/lib/security/cacerts.
            cacertsLocation = new StringBuffer().append(
                    System.getProperty("java.home")).append(
                    "/lib/security/cacerts".replace('/', File.separatorChar))
                    .toString();
        } else {
            /* error unsupported JVM version */
            IPFTraceFunction
                    .trace("Error when tried to get the JRE 'cacerts' "
                            + "file because unsupported JVM version.");
            throw new CAMCryptoException(
                    MessageSet
                            .getMessage("CAM_CRP_jvm_env_unsupported_version"));
        }
        return cacertsLocation;
    }

    public void addJCESecurityProvider() throws CAMCryptoException {
        try {
            // Registers the Sun base provider only when no provider named SUN exists yet and its
            // class can be loaded; otherwise the step is skipped without error.
            if (!isProviderInstalled("SUN") &&
                    canProviderClassBeFound("sun.security.provider.Sun")) {
                Class sunClass = Class.forName("sun.security.provider.Sun");
                // Instantiated reflectively through its no-argument constructor and appended to
                // the end of the provider list by Security.addProvider.
                Provider p = (Provider) sunClass.newInstance();
                Security.addProvider(p);
            }

            // Uses the name and class chosen by the constructor, so this method does not need
            // completeSetup and can run before Configuration exists.
            if (!isProviderInstalled(this.jceProviderName)) {
                /* the provider is loaded by name through reflection */
                Class jceClass = Class.forName(this.jceProviderClass);
                Provider p = (Provider) jceClass.newInstance();
                Security.addProvider(p);
            }
        } catch (Exception e) {
            // Any failure from reflection, casting or registration is reported with the same
            // message.
            throw new CAMCryptoException(
                    MessageSet
                            .getMessage("CAM_CRP_jvm_env_could_not_add_jce"));
        }
    }

    public void addJSSESecurityProvider() throws CAMCryptoException {
        // The JSSE provider class is chosen in completeSetup, so setup must finish before it can
        // be registered.
        this.assertSetupCompleted();

        try {
            // Skipped when a provider with this name is already registered, which makes repeated
            // calls harmless.
            if (!isProviderInstalled(this.jsseProviderName)) {
                /* the provider is loaded by name through reflection */
                Class jsseClass = Class.forName(this.jsseProviderClass);
                Provider p = (Provider) jsseClass.newInstance();
                Security.addProvider(p);
            }
        } catch (Exception e) {
            // Here the underlying exception is kept as the cause.
            throw new CAMCryptoException(
                e,
                MessageSet
                    .getMessage("CAM_CRP_jvm_env_could_not_add_jsse"));
        }
    }

    /**
     * Catches every Throwable, so a linkage or initializer error counts as "not found" just like a
     * missing class; the constructor and completeSetup load the class again when they need to tell
     * these apart.
     */
    private static boolean canProviderClassBeFound(String className) {
        try {
            Class
                    .forName(className);

            return true;        
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean isProviderInstalled(String providerName) {
        // Looks up by registered provider name, not by class, so a different class registered
        // under the same name counts as installed.
        return (Security.getProvider(providerName) != null);
    }

    public static boolean is14XorNewerJVM() {
        // Compares the parsed version as a float; for example "1.8.0_292" parses to 1.8 and "17"
        // to 17.0, and both pass.
        float version = getJvmVersion();
        if (version >= 1.4f) {
            return true;
        }
        return false;
    }

    public static boolean is15XorNewerJVM() {
        // Same comparison against 1.5; "1.4.2" parses to 1.4 and fails.
        float version = getJvmVersion();
        if (version >= 1.5f) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    private static String getJvmVendor() {
        return System.getProperty("java.vendor");
    }

    private static float getJvmVersion() {
        // Cuts java.version down to a prefix that Float.parseFloat accepts; the cut ends before
        // the second dot, as in "11.0.2" to "11.0".
        String sVersion = System.getProperty("java.version");
        int secondDecimalPos = sVersion.indexOf('.', sVersion.indexOf('.') + 1);

        // No second dot means either a dotless version or a single-dot one.
        if (secondDecimalPos == -1) {
            int firstDecimalPos = sVersion.indexOf('.');
            if (firstDecimalPos == -1) {
                /* a version without any dot, like '17', uses its leading digits */
                secondDecimalPos = 0;
                // Counts the leading digits, so "17" and "17-ea" both give "17"; when the first
                // character is not a digit, the cut is forced to one character.
                while (secondDecimalPos < sVersion.length()
                        && Character.isDigit(sVersion.charAt(secondDecimalPos))) {
                    secondDecimalPos++;
                }
                if (secondDecimalPos == 0) {
                    secondDecimalPos = 1;
                }
            } else {
                // Keeps one digit after the only dot, so "1.4" stays "1.4" and "20.1" stays
                // "20.1".
                secondDecimalPos = firstDecimalPos + 2;
            }
        }

        // The end index is exclusive, so "1.8.0" with its second dot at index 3 gives "1.8".
        float version = Float.parseFloat(sVersion.substring(0,
                secondDecimalPos));
        return version;
    }

    public boolean isFIPSEnabled() {
        // Reads the static flag set by the constructor, so it reflects the FIPS file as it was
        // when the first instance was created.
        return isFIPSEnabled;
    }

    public String getPKCS12KeystoreType() {
        // FIPS mode selects the PKCS12-3DES-3DES type and otherwise PKCS12-DEF.
        if (isFIPSEnabled) {
            return PKCS12KEYSTORE_TYPE_FIPS;
        } else {
            return PKCS12KEYSTORE_TYPE;
        }
    }
}
