/*
 * Smoke-tests the configuration accessors of the crypto layer. doTest builds and initializes a
 * CAMFactory from a minimal service document, obtains a Configuration, then calls its getters one
 * after another and throws every value away. A getter passes if it returns, and the whole run
 * passes only if no step throws. One flag, read from getUsingOutOfTheBoxSetup, picks which of two
 * final groups of getters runs, so each run checks one group and skips the other. Results go to
 * standard output and to the boolean return value. The class also exposes a sample XML parameters
 * document as a public constant.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.Configuration;

/**
 * Holds only static members besides an empty constructor, so callers run the check through the
 * static doTest without creating an instance.
 */
public class ConfigTest
{
  /**
   * Sample configuration in the crn:parameters format. Plain top-level parameters hold one typed
   * crn:value each. Grouped sections such as AAA, CRYPTO, CM, NC and IPF are marked opaque="true"
   * and nest further crn:parameter and crn:instances elements inside their value. Each
   * crn:instance has a name and a class attribute. Leaf values are typed with xsi:type, using
   * either XML Schema types such as xsd:boolean, xsd:long and xsd:anyURI or cfg: types such as
   * folderPath, systemPassword and credential. A credential value embeds a credential element with
   * username and password children in an empty default namespace.
   */
  public static final String _sampleConfig =
	  "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
	  "<crn:parameters version=\"2.0\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:crn=\"http://developer.norbevia.com/schemas/crconfig/1/\" xmlns:cfg=\"http://developer.norbevia.com/schemas/crconfig/XMLSchema/1/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n" +
	  "        <crn:parameter name=\"encryptTemporaryFiles\">\n" +
	  "                <crn:value xsi:type=\"xsd:boolean\">true</crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"AAA\" opaque=\"true\">\n" +
	  "                <crn:value>\n" +
	  "                        <crn:parameter name=\"inactivityTimeout\">\n" +
	  "                                <crn:value xsi:type=\"xsd:positiveInteger\">3600</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"passportCredEnc\">\n" +
	  "                                <crn:value xsi:type=\"xsd:boolean\">false</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:instances name=\"authProvider\">\n" +
	  "                                <crn:instance name=\"Norbevia\" class=\"Norbevia\">\n" +
    "                    <crn:parameter name=\"disableCM\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:boolean\">true</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"allowAnon\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:boolean\">true</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                </crn:instance>\n" +
	  "                                <crn:instance name=\"LDAP\" class=\"LDAP\">\n" +
	  "                                        <crn:parameter name=\"id\">\n" +
    "                        <crn:value xsi:type=\"xsd:string\">LDAP</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"connection\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">10.66.41.103:16000</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"baseDN\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">o=sample.example</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"userLookup\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">uid=${userID},ou=people</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"sizeLimit\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:int\">-1</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"timeOut\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:int\">-1</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"allowEmptyPswd\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:boolean\">false</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"sslCertificateDatabase\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\"/>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"folderObjectClass\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">*</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"folderDescription\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">description</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"folderName\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">ou</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"groupObjectClass\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">groupofuniquenames</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"groupDescription\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">description</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"groupMembers\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">uniquemember</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"groupName\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">cn</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountObjectClass\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">inetorgperson</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountBusinessPhone\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">telephonenumber</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountContentLocale\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">preferredlanguage</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountDescription\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">description</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountEmail\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">mail</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountFaxPhone\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">facsimiletelephonenumber</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountGivenName\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">givenname</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountHomePhone\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">homephone</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountMobilePhone\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">mobile</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountName\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">cn</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountPagerPhone\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">pager</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountPostalAddress\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">postaladdress</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountProductLocale\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">preferredlanguage</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountSurname\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">sn</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"accountUserName\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">uid</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                </crn:instance>\n" +
	  "                        </crn:instances>\n" +
	  "                </crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"CRYPTO\" opaque=\"true\">\n" +
	  "                <crn:value>\n" +
	  "                        <crn:parameter name=\"cipherSuitesLocation\">\n" +
	  "                                <crn:value xsi:type=\"cfg:folderPath\">../configuration/ciphersuites</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"CSKCreate\">\n" +
	  "                                <crn:value xsi:type=\"xsd:boolean\">true</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"CSKPath\">\n" +
	  "                                <crn:value xsi:type=\"cfg:folderPath\">../configuration/csk/</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"localCSK\">\n" +
	  "                                <crn:value xsi:type=\"cfg:boolean\">true</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"CSKPathPassword\">\n" +
	  "                                <crn:value xsi:type=\"cfg:systemPassword\"/>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"CSKLifetime\">\n" +
	  "                                <crn:value xsi:type=\"xsd:long\">365</crn:value>\n" +
	  "                        </crn:parameter>                        \n"	+
	  "                        <crn:instances name=\"cryptoProvider\">\n" +
	  "                                <crn:instance name=\"NorbeviaCrypto\" class=\"NorbeviaCrypto\">\n" +
	  "                                        <crn:parameter name=\"certificateLocation\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:folderPath\">../configuration/certs/</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"serverCommonName\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">CAMUSER</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"distinguishedNameOrganization\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">Norbevia</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"distinguishedNameCountry\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">CA</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"signKeyFile\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:folderPath\">../configuration/signkeypair/</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"signKeyFilePassword\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:systemPassword\"/>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"encryptKeyFile\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:folderPath\">../configuration/encryptkeypair/</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"encryptKeyFilePassword\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:systemPassword\"/>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"certificateAuthorityServiceCommonName\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">CA</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"certificateAuthorityServicePassword\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:systemPassword\"/>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"thirdPartyCA\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:boolean\">false</crn:value>\n" +
	  "                                        </crn:parameter>                        \n" +
	  "                                        <crn:parameter name=\"certificateAuthorityKeyFilePassword\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:systemPassword\" encrypted=\"false\">NoPassWordSet</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"certificateAuthorityServiceCertificateLifetime\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:long\">730</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                </crn:instance>\n" +
	  "                        </crn:instances>\n" +
	  "                        <crn:parameter name=\"SSLMutualAuthentication\">\n" +
	  "                                <crn:value xsi:type=\"xsd:boolean\">false</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"SSLConfidentiality\">\n" +
	  "                                <crn:value xsi:type=\"xsd:boolean\">true</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"confidentialityAlgorithm\">\n" +
	  "                                <crn:value xsi:type=\"xsd:string\">RC4-40</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"digestAlgorithm\">\n" +
	  "                                <crn:value xsi:type=\"xsd:string\">SHA1</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"signingKeyPairAlgorithm\">\n" +
	  "                                <crn:value xsi:type=\"xsd:string\">DSA</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                </crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"CM\" opaque=\"true\">\n" +
	  "                <crn:value>\n" +
	  "                        <crn:parameter name=\"deploymentPath\">\n" +
	  "                                <crn:value xsi:type=\"cfg:folderPath\">../deployment</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:instances name=\"database\">\n" +
	  "                                <crn:instance name=\"Content Store\" class=\"Microsoft\">\n" +
	  "                                        <crn:parameter name=\"user\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:credential\" encrypted=\"false\">\n" +
	  "                                                        <credential xmlns=\"\">\n" +
	  "                                                                <username>sa</username>\n" +
	  "                                                                <password>sa</password>\n" +
	  "                                                        </credential>\n" +
	  "                                                </crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"server\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">localhost</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"name\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:string\">cm</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                </crn:instance>\n" +
	  "                        </crn:instances>\n" +
	  "                </crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"NC\" opaque=\"true\">\n" +
	  "                <crn:value>\n" +
	  "                        <crn:parameter name=\"smtpMailServer\">\n" +
	  "                                <crn:value xsi:type=\"cfg:hostPort\">localhost:25</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"smtpAccount\">\n" +
	  "                                <crn:value xsi:type=\"cfg:credential\" encrypted=\"false\">\n" +
	  "                                        <credential xmlns=\"\">\n" +
	  "                                                <username>nc_user</username>\n" +
	  "                                                <password>nc_password</password>\n" +
	  "                                        </credential>\n" +
	  "                                </crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:parameter name=\"defaultSender\">\n" +
	  "                                <crn:value xsi:type=\"xsd:normalizedString\">user@mail</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                </crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"gateway\">\n" +
	  "                <crn:value xsi:type=\"xsd:anyURI\">http://localhost:80/crn/cgi-bin/norbevia.cgi</crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"internalDispatcher\">\n" +
	  "                <crn:value xsi:type=\"xsd:anyURI\">http://localhost:9300/p2pd/servlet/dispatch</crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"externalDispatcher\">\n" +
	  "                <crn:value xsi:type=\"xsd:anyURI\">http://localhost:9300/p2pd/servlet/dispatch</crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"contentManager\">\n" +
	  "                <crn:value xsi:type=\"xsd:anyURI\">http://localhost:9300/p2pd/servlet</crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"temp\">\n" +
	  "                <crn:value xsi:type=\"cfg:folderPath\">../temp</crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"serverLocale\">\n" +
	  "                <crn:value xsi:type=\"xsd:string\"/>\n" +
	  "        </crn:parameter>\n" +
	  "        <crn:parameter name=\"IPF\" opaque=\"true\">\n" +
	  "                <crn:value>\n" +
	  "                        <crn:parameter name=\"logServerPort\">\n" +
	  "                                <crn:value xsi:type=\"xsd:unsignedShort\">8081</crn:value>\n" +
	  "                        </crn:parameter>\n" +
	  "                        <crn:instances name=\"appender\">\n" +
	  "                                <crn:instance name=\"File Appender\" class=\"file\">\n" +
	  "                                        <crn:parameter name=\"appenderName\">\n" +
	  "                                                <crn:value xsi:type=\"cfg:filePath\">../logs/ipfserver.log</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"appenderMaxSize\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:positiveInteger\">10485760</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                        <crn:parameter name=\"appenderRollOver\">\n" +
	  "                                                <crn:value xsi:type=\"xsd:positiveInteger\">1</crn:value>\n" +
	  "                                        </crn:parameter>\n" +
	  "                                </crn:instance>\n" +
	  "                        </crn:instances>\n" +
	  "                </crn:value>\n" +
	  "        </crn:parameter>\n" +
	  "</crn:parameters>\n" +
	  "\n";

  /**
   * Has no state to set up, because every member the test uses is static.
   */
  public ConfigTest()
  {
  }

  /**
   * Returns true only when factory construction, initialization, the Configuration lookup and
   * every getter call below complete without throwing. Any exception is printed and turns the
   * result into false. The two failure paths differ in output. A failing initialize returns early
   * from the inner handler and never prints the Failed message. A failure at any later step lands
   * in the outer handler, which prints the stack trace and then the Failed line.
   */
  public static boolean doTest()
  {
    // Flag taken from the configuration before the final branch. It is true when
    // getUsingOutOfTheBoxSetup reports false, and it decides which of the two getter groups runs.
    boolean entrust;
    // Covers everything from building the factory to the last getter. The inner try around
    // initialize handles that one failure itself and returns before this outer handler can see it.
    try
    {
      // A fresh factory is built on each call to doTest. It is initialized before the
      // Configuration is read, and the test keeps that order.
      CAMFactory cf = new CAMFactory();
      try
      {
        // The initialize document is a minimal XML fragment that names only the service ID. It is
        // passed as bytes in the platform default charset, because getBytes is called without a
        // charset argument.
        cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
      }
      catch (Exception e)
      {
        // Prints the stack trace and a blank line, then returns false at once, skipping both the
        // configuration checks and the Failed message.
        e.printStackTrace();
        System.out.println("\n"); 
        return false;
      }
      System.out.println("\nConfigTest: Testing configuration class...");
      // Obtains a Configuration through the static getInstanceWithDefaultConfig factory, passing
      // false as its argument. If this throws, the outer handler reports the failure.
      Configuration config = Configuration.getInstanceWithDefaultConfig(false);
      // Negated so that entrust is true when the setup is not the out-of-the-box one. For example,
      // if getUsingOutOfTheBoxSetup returns true, entrust becomes false, and the CA getters run in
      // the final branch.
      entrust = !config.getUsingOutOfTheBoxSetup();
      // Each value is stored in a scratch variable of matching type and overwritten by the next
      // call. Only whether a call throws affects the outcome, so a getter that returns null, an
      // empty string or zero still passes.
      String sTemp = config.getDNSuffix();

      // Reads the server distinguished name, certificate directory, then the location and password
      // of the signing key pair and of the encryption key pair, in that order.
      sTemp = config.getServerDN();
      sTemp = config.getCertificateDirectory();
      sTemp = config.getSigningKeyPairLocation();
      sTemp = config.getSigningPassword();
      sTemp = config.getEncryptionKeyPairLocation();
      sTemp = config.getEncryptionPassword();
      // Two CSK location getters are called, the second for the CPP form, and each is checked only
      // for returning without an exception.
      sTemp = config.getCSKLocation();
      sTemp = config.getCSKLocationForCPP();
      sTemp = config.getCSKPassword();
      // Numeric getters go into matching long and int scratch variables, so no cast is involved.
      // The CSK lifetime is read as a long and the CSK size as an int.
      long lTemp = config.getCSKLifetime();
      sTemp = config.getCSKAlgorithm();
      sTemp = config.getCSKDigestAlgorithm();
      int iTemp = config.getCSKSize();
      // Reads the store format for each of the signing, encryption, CSK and CA entries, then the
      // alias of each of those four entries.
      sTemp = config.getSigningFormat();
      sTemp = config.getEncryptionFormat();
      sTemp = config.getCSKFormat();
      sTemp = config.getCAFormat();
      sTemp = config.getSigningKeyPairAlias();
      sTemp = config.getEncryptionKeyPairAlias();
      sTemp = config.getCSKAlias();
      sTemp = config.getCAKeyPairAlias();
      // Reads the CA subject name, CA password, CA key-pair location and CA key password.
      sTemp = config.getCASubjectDN();
      sTemp = config.getCAPassword();
      sTemp = config.getCAKeyPairLocation();
      sTemp = config.getCAKeyPassword();
      // The connection settings come back as booleans and share the bTemp scratch variable.
      // Whether SSL or mutual authentication is on does not change the test result.
      boolean bTemp = config.isPeerConnectionSSL();
      bTemp = config.areServerConnectionsSSL();
      bTemp = config.useMutualAuthentication();
      bTemp = config.useConfidentiality();
      // Reads the confidentiality and digest algorithm names, then the algorithm and key size for
      // the signing pair, the encryption pair and the CA pair. The size getters reuse the int
      // scratch variable.
      sTemp = config.getConfidentialityAlgorithm();
      sTemp = config.getDigestAlgorithm();
      sTemp = config.getSigningKeyPairAlgorithm();
      iTemp = config.getSigningKeyPairSize();
      sTemp = config.getEncryptionKeyPairAlgorithm();
      iTemp = config.getEncryptionKeyPairSize();
      iTemp = config.getCAKeyPairSize();
      sTemp = config.getCAKeyPairAlgorithm();

      // These four getters run on both paths, before the entrust choice: local CSK caching,
      // configuration type and the two provider names.
      bTemp = config.getCacheCSKLocally();
      sTemp = config.getConfigurationType();
      sTemp = config.getJSSEProviderName();
      sTemp = config.getAsymmKeystoreProviderName();

      // Taken when entrust is false, meaning getUsingOutOfTheBoxSetup returned true. In that case
      // only the certificate-authority getters are exercised.
      if (!entrust)
      {
        bTemp = config.getCAIsEnabledForThisServer();
        // Both CA lifetimes are read as long values into the same scratch variable that earlier
        // held the CSK lifetime.
        lTemp = config.getCANewCertificateLifetime();
        lTemp = config.getCASelfSignedCertLifetime();
        bTemp = config.getUsingThirdPartyCA();
        // Unlike the calls around it, its return value is not assigned. It still counts only
        // through whether it throws.
        config.getCAUrl();
      }
      else
      {
        // Taken when the setup is not the out-of-the-box one. Only the two Entrust location
        // getters are called, and the CA getters above are skipped for this run.
        sTemp = config.getEntrustIdentityLocation();
        sTemp = config.getEntrustINILocation();
      }


    // Reached only when every call above returned normally. The success message is printed before
    // true is returned.
    System.out.println("ConfigTest: Testing completed successfully!\n\n");
    return true;
    }
    catch (Exception e)
    {
      // Catches any Exception, runtime ones included, thrown by factory construction, the
      // Configuration lookup or a getter. It prints the stack trace and falls through to the
      // failure message below.
      e.printStackTrace();
    }
    // Printed only on the outer failure path. An initialize failure has already returned false
    // without printing this line.
    System.out.println("ConfigTest: Failed!\n\n");
    return false;
  }

}
