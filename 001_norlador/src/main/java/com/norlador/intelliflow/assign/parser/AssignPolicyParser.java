/*
 * Parses the assignment-policy script language and its logical expressions by recursive descent
 * over tokens from a TokenManager, and can evaluate them in the same pass. Every grammar method
 * takes an execute flag. With false it only checks syntax and, when the name sets exist, records
 * the variable names it meets. With true it computes values and runs side effects while it reads.
 * The public entry points reset the shared state, choose expression mode or script mode, and call
 * justExpression or assignPolicy; from there control descends through the expression levels to
 * primaryPrefix. Values travel upward in WrapperObject containers, where a String starting with a
 * double quote is a string value and any other String is a variable name not yet looked up; parse
 * errors are built from the recorded choice points and the saved lookahead runs.
 */
package com.norlador.intelliflow.assign.parser;

import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.xml.BizVariableSet;
import com.norlador.intelliflow.org.intf.AbstractOrgEngine;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableUtil;
import com.norlador.intelliflow.util.var.type.Record;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 分派策略脚本的语法解析器 公开的主要方法: 包括getPolicyScriptVarNames, parseAssignPolicy,
 * isValid等
 */
public class AssignPolicyParser implements ParserConstants
{
    /**
     * Shared Boolean objects that booleanLiteral hands back for the true and false literals, so
     * reading a Boolean literal creates no new object.
     */
    Boolean trueValue = new Boolean(true);

    Boolean falseValue = new Boolean(false);

    /**
     * 静态变量，表明变量的类型是 PARTICIPANTSET
     */
    public static int VAR_KIND_PARTICIPANT_SET = 100;

    /**
     * 静态变量，表明变量的类型是 LIST
     */
    public static int VAR_KIND_LIST = 101;

    /**
     * 保存全局变量的集合
     */
    VariableSet variableSet = null;

    /**
     * 保存声明的局部变量的集合
     */
    VariableSet localVariables = null;

    /**
     * 保存被赋值的全局变量
     */
    VariableSet assignedVariables = null;

    /**
     * 保存计算出来的参与者集合
     */
    ParticipantSet participantSet = null;

    /**
     * 保存计算参与者集合后，流程的执行模式
     */
    int completionState = 0;

    /**
     * 流程实体
     */
    ProcessVO processVO = null;

    /**
     * 组织引擎实例
     */
    AbstractOrgEngine orgEngine = null;

    /**
     * 语法的解析模式, 1 - 表达式, 2 - 脚本语句
     */
    int parseMode = 0;

    /**
     * 保存参与表达式或者语句所涉及的变量的名称
     */
    HashSet varNameSet = null;

    /**
     * 保存表达式解析过程中，局部变量的名字
     */
    HashSet localVarNameSet = null;

    /**
     * 保存解析脚本的时候，下一个任务的执行优先级。
     */
    int policyLine = -1;

    /**
     * Set through setAssignMode. Only the value 1 is tested, in assignByOrg, where it makes the
     * self flag passed to the org engine false even when the script gave TO_SELF. As an int field
     * it starts at 0.
     */
    int assignMode;

    /**
     * 解析过程中，当前的词法单元管理器
     */
    public TokenManager token_source;

    /**
     * 用户提供的原始字符串和后台缓冲区的管理器
     */
    CharStreamReader charStream;

    /**
     * 目前解析到的词法单元对象
     */
    public Token token;

    /**
     * 预测下一个词法单元符号类型的变量
     */
    public Token jj_nt;
    /**
     * Cached kind of the token after token, or -1 when not yet read. peekTokenKind fills it and
     * consumeToken and getNextToken clear it, so the test (nextTokenKind == -1) ? peekTokenKind()
     * : nextTokenKind reads each upcoming kind only once.
     */
    private int nextTokenKind;
    /**
     * Cursor that scanToken moves during a syntactic lookahead. It is kept apart from token, so a
     * lookahead that fails consumes nothing.
     */
    private Token lookaheadToken;
    /**
     * Furthest token the running lookahead has reached. scanToken lowers lookaheadLimit only when
     * the cursor stands on this token, that is, when it moves into input not examined before.
     */
    private Token lastLookaheadToken;
    /**
     * Number of further tokens the running lookahead may still examine. When a matching token
     * brings it to 0 on the frontier, scanToken throws lookaheadException, which the callers treat
     * as success.
     */
    private int lookaheadLimit;

    /**
     * 是否进行预测的标志
     */
    public boolean lookingAhead = false;

    private boolean lookingAheadFlag;
    /**
     * Count of tokens accepted by consumeToken or getNextToken since the last ReInit.
     * choiceFailures entries and lookahead expiries are compared with it, so an entry equal to the
     * current count belongs to the place where parsing stopped.
     */
    private int tokenCount;
    /**
     * One slot for each of the 66 choice points, indexed as the grammar methods use them. Each
     * default branch stores tokenCount in its slot. generateParseException treats a slot equal to
     * tokenCount as a choice tried at the failing token and lists the kinds that choice could have
     * taken.
     */
    private final int[] choiceFailures = new int[66];
    /**
     * Four parallel bit tables with one row per choice point. Bit j of row i in firstSetN marks
     * token kind 32 * N + j for choice point i, which is how generateParseException turns a failed
     * choice into expected kinds. The static initialiser fills them once.
     */
    private static int[] firstSet0;
    private static int[] firstSet1;
    private static int[] firstSet2;
    private static int[] firstSet3;
    /**
     * Heads of two linked lists of saved lookahead runs. Slot 0 belongs to lookaheadSeqA and slot
     * 1 to lookaheadSeqB. collectExpectations replays them to add multi-token expectations to an
     * error.
     */
    private final LookaheadNode[] lookaheadStates = new LookaheadNode[2];
    /**
     * True only while collectExpectations replays saved runs. In that state scanToken also reports
     * every kind it tests to recordExpectation.
     */
    private boolean collectingExpectations = false;
    /**
     * Counts accepted tokens. After more than 100, consumeToken drops the token held by every
     * expired lookahead node and starts counting again from 0.
     */
    private int lookaheadCacheCounter = 0;
    /**
     * A single preallocated Error that scanToken throws to stop a lookahead once enough tokens
     * have matched. Because one object is reused, it carries no data about the run that threw it.
     */
    private final LookaheadException lookaheadException = new LookaheadException();
    /**
     * Expected token sequences for the next ParseException. Each element is an int array of token
     * kinds, and generateParseException clears the vector before filling it.
     */
    private Vector expectedSequences = new Vector();
    /**
     * Scratch array for the sequence about to be added to expectedSequences.
     */
    private int[] currentSequence;
    /**
     * The kind consumeToken required when it failed, or -1. generateParseException marks that kind
     * as expected and then sets the field back to -1.
     */
    private int expectedKind = -1;
    /**
     * Kinds matched at positions 1 to pathLength during a replayed lookahead. recordExpectation
     * extends it and flushes it into expectedSequences, and it ignores positions of 100 or more so
     * writes stay within the 100 slots.
     */
    private int[] currentPath = new int[100];
    private int pathLength;

    /**
     * Fills the four choice-point tables once when the class loads. Every instance reads them in
     * generateParseException.
     */
    static
    {
        initFirstSet0();
        initFirstSet1();
        initFirstSet2();
        initFirstSet3();
    }

    /**
     * 构造方法，初始化所有变量
     */
    public AssignPolicyParser()
    {
        // Starts from an empty reader. Each public entry point later calls reset with its own
        // text, so one instance can be reused, but every call shares the instance's fields and so
        // one instance serves one parse at a time.
        this(new StringReader(""));
    }

    /**
     * 重新设置解析器，以便逻辑表达式一次解析之用
     *
     * @param _exp
     *            String
     */
    void reset(String _exp)
    {
        // ReInit discards the old input and token chain and resets tokenCount, the choice slots
        // and the lookahead lists, so nothing from an earlier parse is seen.
        this.ReInit(new StringReader(_exp));
    }

    public void setAssignMode(int _assignMode)
    {
        // Only the value 1 has an effect, in assignByOrg, where it forces the self flag sent to
        // the org engine to false.
        assignMode = _assignMode;
    }

    /**
     * 解析逻辑表达式，并在此过程中将其中的业务变量名替换成业务变量的名义
     *
     * @param _exp
     *            String
     * @param _variableSet
     *            VariableSet
     * @param _bizVariables
     *            BizVariableSet
     * @throws ParseException
     * @return String
     */
    public String replaceBizNamesInExpression(String _exp,
            VariableSet _variableSet, BizVariableSet _bizVariables)
            throws ParseException
    {
        // Null and blank input both return an empty string before any parser state is touched.
        if (_exp == null)
        {
            return "";
        }

        if (_exp.trim().equals(""))
        {
            return "";
        }

        // The text returned comes from token_source.output, which the token manager fills while
        // replacing is set and which is given both sets to work with. output is emptied first so
        // that text from an earlier call does not leak into this one.
        token_source.variableSet = _variableSet;
        token_source.bizVariables = _bizVariables;
        token_source.replacing = true;
        token_source.output.setLength(0);

        this.reset(_exp);
        this.variableSet = _variableSet;
        this.localVariables = null;
        this.assignedVariables = null;
        this.participantSet = null;
        this.completionState = 0;
        this.processVO = null;
        this.parseMode = 1; // 表达式方式
        // New name sets are needed because primaryExpression, primarySuffix and variableDeclarator
        // add to them whenever they are non-null during a non-executing parse.
        this.varNameSet = new HashSet();
        this.localVarNameSet = new HashSet();

        try
        {
            // Parsing with execute false evaluates nothing, so an undefined variable or a type
            // mismatch in the expression does not fail here; only the syntax is checked.
            justExpression(false);

            return token_source.output.toString();
        }
        catch (ParseException ex)
        {
            throw ex;
        }
        catch (TokenError err)
        {
            // The token manager reports lexical problems as TokenError. They are rewrapped so
            // every caller only has to handle ParseException.
            throw new ParseException(err.getMessage());
        }
        finally
        {
            // The finally block ends replacing mode and drops the caller's sets even when parsing
            // fails, so a later parse neither runs in replacing mode nor sees these variables.
            token_source.replacing = false;
            token_source.bizVariables = null;
            token_source.variableSet = null;

            this.variableSet = null;
        }
    }

    /**
     * 返回表达式中变量名的集合，这个变量名的集合可能包含了语法上用到了不存在的变量。 比如在没有变量声明的语句中，使用了"a + b"
     * 这样的表达式。在常量"a", "b"会被认为是变量名。
     *
     * @param _expression
     *            String
     * @throws ParseException
     * @return String[]
     */
    public String[] getExpressionVarNames(String _expression)
            throws ParseException
    {
        // Null and blank input give an empty array without parsing.
        if (_expression == null)
        {
            return new String[0];
        }

        if (_expression.trim().equals(""))
        {
            return new String[0];
        }

        this.reset(_expression);
        // variableSet stays null because names are only collected, never looked up. A name that
        // matches no variable is therefore still returned.
        this.variableSet = null;
        this.localVariables = null;
        this.assignedVariables = null;
        this.participantSet = null;
        this.completionState = 0;
        this.processVO = null;
        this.parseMode = 1; // 表达式方式
        this.varNameSet = new HashSet();
        this.localVarNameSet = new HashSet();

        try
        {
            // With execute false, primaryExpression and primarySuffix add every bare name they
            // meet to varNameSet. Quoted strings are left out because they start with a double
            // quote.
            justExpression(false);

            if (this.varNameSet.isEmpty())
            {
                return new String[0];
            }
            else
            {
                // The array follows HashSet iteration order, so callers must not rely on the order
                // of names. Each name appears once, however often the expression uses it.
                String[] varNames = new String[this.varNameSet.size()];

                int pos = 0;

                for (Iterator iter = this.varNameSet.iterator(); iter.hasNext();)
                {
                    varNames[pos] = (String) iter.next();
                    pos++;
                }

                return varNames;
            }
        }
        catch (ParseException ex)
        {
            throw ex;
        }
        catch (TokenError err)
        {
            throw new ParseException(err.getMessage());
        }
    }

    /**
     * 返回脚本中用到的变量的名称集合。
     * 这个变量名的集合可能包含了语法上用到了不存在的变量。比如在脚本中声明了一个没有用到的变量"aaa"，则返回值中会由"aaa"。
     *
     * @param _script
     *            String
     * @throws ParseException
     * @return String[]
     */
    public String[] getPolicyScriptVarNames(String _script)
            throws ParseException
    {
        if (_script == null)
        {
            return new String[0];
        }

        if (_script.trim().equals(""))
        {
            return new String[0];
        }

        this.reset(_script);
        this.variableSet = null;
        this.localVariables = null;
        this.assignedVariables = null;
        this.participantSet = null;
        this.completionState = 0;
        this.processVO = null;
        this.parseMode = 2; // 策略脚本方式
        this.varNameSet = new HashSet();
        this.localVarNameSet = new HashSet();

        try
        {
            // assignPolicy parses the declaration, statement and assignment blocks without running
            // them. variableDeclarator and globalAssignStatement add the declared and assigned
            // names, and the expression rules add the names they read.
            assignPolicy(false);

            if (this.varNameSet.isEmpty())
            {
                return new String[0];
            }
            else
            {
                String[] varNames = new String[this.varNameSet.size()];

                int pos = 0;

                for (Iterator iter = this.varNameSet.iterator(); iter.hasNext();)
                {
                    varNames[pos] = (String) iter.next();
                    pos++;
                }

                return varNames;
            }
        }
        catch (ReturnException sig)
        {
            return new String[0];
        }
        catch (ParseException ex)
        {
            throw ex;
        }
        catch (TokenError err)
        {
            throw new ParseException(err.getMessage());
        }
    }

    /**
     * 判断脚本是否合法
     *
     * @param _script
     *            String
     * @return boolean
     */
    public boolean isValid(String _script)
    {
        try
        {
            // Valid means the script parses in name-collecting mode. That covers the syntax and
            // the check in primarySuffix that every called function is known to AssignFunctions.
            // Undefined variables and type mismatches are not found, because nothing runs.
            getPolicyScriptVarNames(_script);
            return true;
        }
        catch (ParseException ex)
        {
            return false;
        }
    }

    /**
     * 得到局部变量名称的集合
     *
     * @return String[]
     */
    public String[] getLocalVarNames()
    {
        // localVarNameSet is non-null only after a name-collecting call. The executing entry
        // points set it to null, and then the names come from the VariableSet that the declaration
        // block built.
        if (localVarNameSet == null)
        {
            // After an executing run, localVariables exists only if the script had a declaration
            // block; without one the result is empty.
            if (this.localVariables == null)
            {
                return new String[0];
            }

            if (this.localVariables.isEmpty())
            {
                return new String[0];
            }
            else
            {
                String[] varNames = new String[this.localVariables.size()];

                int pos = 0;

                for (Iterator iter = this.localVariables.getNameSet().iterator(); iter
                        .hasNext();)
                {
                    varNames[pos] = (String) iter.next();
                    pos++;
                }

                return varNames;
            }
        }
        else
        {
            if (this.localVarNameSet.isEmpty())
            {
                return new String[0];
            }
            else
            {
                String[] varNames = new String[this.localVarNameSet.size()];

                int pos = 0;

                for (Iterator iter = this.localVarNameSet.iterator(); iter
                        .hasNext();)
                {
                    varNames[pos] = (String) iter.next();
                    pos++;
                }

                return varNames;
            }
        }
    }

    /**
     * 解析并运算逻辑表达式
     *
     * @param _logicalExpression
     *            String
     * @param _variableSet
     *            VariableSet
     * @return Object
     */
    public Object parseExpression(String _logicalExpression,
            VariableSet _variableSet) throws ParseException
    {
        // Null and blank expressions give null, not an error, so a caller cannot tell them apart
        // from an expression whose value is null.
        if (_logicalExpression == null)
        {
            return null;
        }

        if (_logicalExpression.trim().equals(""))
        {
            return null;
        }

        this.reset(_logicalExpression);
        this.variableSet = _variableSet;
        this.localVariables = null;
        this.assignedVariables = null;
        this.participantSet = null;
        this.completionState = 0;
        this.processVO = null;
        this.parseMode = 1; // 表达式方式
        // Both name sets are null here, which switches off name collection in the grammar methods
        // while the expression is evaluated.
        this.varNameSet = null;
        this.localVarNameSet = null;

        try
        {
            // justExpression also requires the end of input after the expression, so trailing
            // tokens are an error. A String result comes back without its surrounding quotes
            // because expression resolves its result.
            return justExpression(true);
        }
        catch (ParseException ex)
        {
            throw ex;
        }
        catch (TokenError err)
        {
            throw new ParseException(err.getMessage());
        }
    }

    /**
     * 获得内部的本地变量集合，该集合只从脚本解析后才有意义
     * @return VariableSet
     */
    public VariableSet getLocalVariableSet()
    {
        // Returns the VariableSet object the parser itself filled. It is null when the last run
        // was not an executed script or had no declaration block.
        return this.localVariables;
    }

    /**
     * 解析并运算流程分派策略脚本
     *
     * @param _assignPolicyScript
     *            String
     * @param _variableSet
     *            VariableSet
     * @param _processVO
     *            ProcessVO
     * @return Assignment
     */
    public Assignment parseAssignPolicy(String _assignPolicyScript,
            VariableSet _variableSet, ProcessVO _processVO)
            throws ParseException
    {
        if (_assignPolicyScript == null)
        {
            return null;
        }

        if (_assignPolicyScript.trim().equals(""))
        {
            return null;
        }

        this.reset(_assignPolicyScript);
        this.variableSet = _variableSet;
        this.localVariables = null;
        // A new assignedVariables and a new participantSet are created for each call.
        // globalAssignStatement adds to the first. assignPolicy replaces the second only when the
        // script ends with an assignment block.
        this.assignedVariables = new VariableSet();
        this.participantSet = new ParticipantSet();
        this.completionState = 0;
        this.processVO = _processVO;
        this.parseMode = 2; // 策略脚本方式
        this.varNameSet = null;
        this.localVarNameSet = null;
        // policyLine starts at -1 and is copied into the Assignment as the task priority.
        this.policyLine = -1;

        try
        {
            // The org engine is fetched from the factory on the first call and kept in the field.
            // setProcess still runs on every call, so the engine always points at this call's
            // process.
            if (this.orgEngine == null)
            {
                this.orgEngine = (AbstractOrgEngine) OrgEngineFactory.getDefaultOrgEngine();
            }

            this.orgEngine.setProcess(this.processVO);
        }
        catch (WorkflowException ex)
        {
            throw new ParseException("初始化组织引擎出错: " + ex.getMessage());
        }

        try
        {
            // Evaluation happens during parsing: declarations, statements and assignment items run
            // as soon as they are read. When this returns, every change to variables has already
            // been made.
            assignPolicy(true);

            Assignment assignment = new Assignment();
            // participantSet is still the empty set created above unless assignPolicy stored the
            // set from a top-level assignment block.
            assignment.setParticipantSet(participantSet);
            assignment.setModifiedVarSet(assignedVariables);
            assignment.setExecMode(completionState);
            assignment.setTaskPriority(policyLine);

            return assignment;
        }
        catch (ReturnException sig)
        {
            // A RETURN statement ends the parse through ReturnException. Globals assigned before
            // it are still reported, and so is the mode set by a SKIP or ACQUIESCENTPASS that ran
            // earlier.
            Object retVal = sig.getReturnedValue();

            Assignment assignment = new Assignment();
            assignment.setModifiedVarSet(assignedVariables);
            assignment.setExecMode(completionState);
            assignment.setTaskPriority(policyLine);

            // RETURN without an expression, or with one that evaluates to null, gives an empty
            // participant set. Any value other than a ParticipantSet is rejected, and the message
            // names its class.
            if (retVal == null)
            {
                assignment.setParticipantSet(new ParticipantSet());
            }
            else if (retVal instanceof ParticipantSet)
            {
                assignment.setParticipantSet((ParticipantSet) retVal);
            }
            else
            {
                throw new ParseException("分派策略脚本的RETURN语句返回了非PARTICIPANT_SET类型的数据: "
                        + retVal.getClass().getName());
            }

            return assignment;
        }
        catch (ParseException ex)
        {
            throw ex;
        }
        catch (TokenError err)
        {
            throw new ParseException(err.getMessage());
        }
    }

    /**
     * 查找变量名所对应的变量对象
     *
     * @param _varName
     *            String
     * @return Variable
     */
    Variable findVariable(String _varName)
    {
        // Locals shadow globals: when a local and a global share a name, the local is found. If
        // either set is null, that scope is skipped.
        Variable variable = null;

        // 先找局部变量
        if (this.localVariables != null)
        {
            variable = this.localVariables.getVariable(_varName);
        }

        // 再找全部变量
        if (variable == null)
        {
            if (this.variableSet != null)
            {
                variable = this.variableSet.getVariable(_varName);
            }
        }

        return variable;
    }

    /**
     * 查找局部变量名所对应的变量对象
     *
     * @param _varName
     *            String
     * @return Variable
     */
    Variable findLocalVariable(String _varName)
    {
        // Used where only declared locals may change: plain assignment, increments and decrements
        // in script mode, and the duplicate-declaration check.
        Variable variable = null;

        if (this.localVariables != null)
        {
            variable = this.localVariables.getVariable(_varName);
        }

        return variable;
    }

    /**
     * 查找全部变量名所对应的变量对象
     *
     * @param _varName
     *            String
     * @return Variable
     */
    Variable findGlobalVariable(String _varName)
    {
        // Only globalAssignStatement uses this lookup, so there a local of the same name does not
        // hide the global.
        Variable variable = null;

        if (this.variableSet != null)
        {
            variable = this.variableSet.getVariable(_varName);
        }

        return variable;
    }

    /**
     * 依照非法值为假的逻辑来确定对象的值是算术上的真还是假
     *
     * @param _value
     *            Object
     * @return boolean
     */
    boolean isTruthy(Object _value)
    {
        // null is false and a Boolean gives its own value. A number is false only when it is zero,
        // so 0.0 is false and -3 is true. The character with code 0 and the empty string are
        // false. Any other object, including an empty set or list, counts as true.
        if (_value == null)
        {
            return false;
        }

        if (_value instanceof Boolean)
        {
            return ((Boolean) _value).booleanValue();
        }

        if (_value instanceof Number)
        {
            if (((Number) _value).floatValue() == 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        if (_value instanceof Character)
        {
            if (((Character) _value).charValue() == '\0')
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        if (_value instanceof String)
        {
            if (((String) _value).length() == 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        // 其他类型
        return true;
    }

    /**
     * 转换成数值型
     *
     * @param _value
     *            Object
     * @param _lineno
     *            int
     * @param _colno
     *            int
     * @return Double
     */
    Double toNumber(Object _value, int _lineno, int _colno) throws ParseException
    {
        // Every result is a Double. true and false become 1.0 and 0.0, and a Character becomes its
        // code, so 'A' gives 65.0. Strings are not parsed: the string "12" is refused like any
        // other unsupported object, and so is null, with the given line and column in the message.
        if (_value == null)
        {
            throw new ParseException("值为null, 不能转换成数值类型, 行号: " + _lineno + " 列号: "
                    + _colno);
        }

        if (_value instanceof Double)
        {
            return (Double) _value;
        }

        if (_value instanceof Boolean)
        {
            if (((Boolean) _value).booleanValue())
            {
                return new Double(1);
            }
            else
            {
                return new Double(0);
            }
        }

        if (_value instanceof Number)
        {
            return new Double(((Number) _value).doubleValue());
        }

        if (_value instanceof Character)
        {
            return new Double(((Character) _value).charValue());
        }

        throw new ParseException("对象无法转换成数值类型, 行号: " + _lineno + " 列号: " + _colno);
    }

    /**
     * 转换成长整型
     *
     * @param _value
     *            Object
     * @return Long
     */
    Long toLong(Object _value, int _lineno, int _colno) throws ParseException
    {
        // Truncates toward zero through Double.longValue, so 7.9 becomes 7 and -2.7 becomes -2.
        // The accepted types and the errors are those of toNumber.
        return new Long(toNumber(_value, _lineno, _colno).longValue());
    }

    /**
     * 解析字符常量
     *
     * @param _value
     *            String
     * @return Character
     */
    Character parseCharLiteral(String _value)
    {
        // Receives the literal text without its single quotes. An empty text gives the character
        // with code 0. A first character other than a backslash is returned unchanged; otherwise
        // the character after the backslash selects the escape.
        if (_value.length() == 0)
        {
            return new Character('\0');
        }

        char ch = _value.charAt(0);

        if (ch != '\\')
        {
            return new Character(ch);
        }

        ch = _value.charAt(1);

        switch (ch)
        {
        case 'b': // 退格
            return new Character('\b');

        case 'f': // 换页
            return new Character('\f');

        case 'n': // 换行
            return new Character('\n');

        case 'r': // 回车
            return new Character('\r');

        case 't': // 制表格
            return new Character('\t');

        case '"': // 双引号
            return new Character('"');

        case '\'': // 单引号
            return new Character('\'');

        case '\\': // 反斜杠
            return new Character('\\');

        default:

            // An octal escape reads every character after the backslash as a base-8 digit: the
            // text \101 gives parseInt("101", 8) = 65, the letter A. Any other unknown escape
            // gives the character with code 0.
            if ((ch >= '0') && (ch <= '7'))
            {
                char ret = (char) Integer.parseInt(_value.substring(1), 8);
                return new Character(ret);
            }

            return new Character('\0');
        }
    }

    /**
     * 如果是变量, 需要去变量的值, 而不要变量的名称
     *
     * @param _value
     *            Object
     * @throws ParseException
     * @return Object
     */
    Object resolveValue(Object _value, int _lineno, int _colno) throws ParseException
    {
        // Turns an operand into a value. Non-strings pass through unchanged. A String starting
        // with a double quote is a string value and loses its first and last characters, so "ab"
        // with its quotes becomes ab. Any other non-empty String is a variable name, looked up
        // first among locals and then among globals.
        if (_value == null)
        {
            return _value;
        }

        if (_value instanceof String)
        {
            String str = (String) _value;

            if (str.length() == 0)
            {
                return _value;
            }

            if (str.charAt(0) == '"')
            {
                return str.substring(1, str.length() - 1);
            }
            else
            { // 变量名
                Variable variable = findVariable(str);

                if (variable == null)
                {
                    throw new ParseException("变量未定义, 变量名: " + str + " , 行号: "
                            + _lineno + " 列号: " + _colno);
                }

                // A variable whose value is null gets the default for its kind from VariableUtil.
                // The default is also stored in the variable, and if that store is refused the
                // default is still returned for this use.
                Object value = variable.getValue();

                if (value == null)
                {
                    value = VariableUtil.getDefaultValueByKind(variable
                            .getKind());

                    try
                    {
                        variable.setValue(value);
                    }
                    catch (WorkflowException e)
                    {
                        // do nothing
                    }
                }

                return value;
            }
        }
        else
        {
            return _value;
        }
    }

    /**
     * 将字符串中的转义字符变成真正的字符
     *
     * @param _str
     *            原始字符串
     * @return 处理完毕的字符串
     */
    private String unescape(String _str)
    {
        // Walks the text once, copying ordinary characters and replacing backslash escapes. Quote
        // characters are not escapes, so any surrounding quotes in the token text survive, and
        // with them the mark that resolveValue reads as a string value.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < _str.length(); i++)
        {
            char ch = _str.charAt(i);

            if (ch == '\\')
            {
                try
                {
                    // Octal escapes read up to three digits. For \101 the digits 1, 0, 1 are
                    // collected and parseInt("101", 8) = 65, the letter A, is appended. For \7x
                    // the scan stops at x, steps back one so x is copied next, and appends code 7.
                    if (_str.charAt(++i) >= '0' && _str.charAt(i) <= '7')
                    {
                        String octalDigits = "" + _str.charAt(i);
                        int j = 1;

                        do
                        {
                            j++;

                            char k = _str.charAt(++i);

                            if (j <= 3 && k >= '0' && k <= '7')
                                octalDigits += k;

                            if ((k < '0' || k > '7'))
                            {
                                --i;
                                break;
                            }
                        }
                        while (j != 3);

                        buffer.append((char) Integer.parseInt(octalDigits, 8));
                    }
                    else
                    {
                        switch (_str.charAt(i))
                        {
                        case '\\':
                            buffer.append("\\");
                            break;
                        case 'b':
                            buffer.append("\b");
                            break;
                        case 'f':
                            buffer.append("\f");
                            break;
                        case 'n':
                            buffer.append("\n");
                            break;
                        case 'r':
                            buffer.append("\r");
                            break;
                        case 't':
                            buffer.append("\t");
                            break;
                        case 'u':

                            char hexDigit = _str.charAt(++i);

                            if (hexDigit >= '0' && hexDigit <= '9'
                                    || hexDigit >= 'a' && hexDigit <= 'f'
                                    || hexDigit >= 'A' && hexDigit <= 'F')
                            {
                                String hexDigits = "" + hexDigit;
                                int j = 1;

                                do
                                {
                                    j++;

                                    char k = _str.charAt(++i);

                                    if (j <= 4
                                            && (k >= '0' && k <= '9'
                                                    || k >= 'a' && k <= 'f' || k >= 'A'
                                                    && k <= 'F'))
                                        hexDigits += k;

                                    if (!(k >= '0' && k <= '9') && !(k >= 'a' && k <= 'f')
                                            && !(k >= 'A' && k <= 'F'))
                                    {
                                        --i;
                                        break;
                                    }

                                    if (j == 4)
                                        break;
                                }
                                while (true);

                                buffer.append((char) Integer.parseInt(hexDigits, 16));
                            }

                            break;
                        // Any other escaped character is kept without its backslash, so \q becomes
                        // q.
                        default:
                            buffer.append(_str.charAt(i));
                            break;
                        }
                    }
                }
                catch (Exception ex)
                {
                    // An escape cut off by the end of the text makes charAt throw. The catch ends
                    // the scan and returns what was built so far.
                    break;
                }
            }
            else
            {
                buffer.append(ch);
            }
        }

        return buffer.toString();
    }

    /**
     * 分派策略脚本: [变量声明块] [语句块] [分派块]
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @throws ReturnException
     */
    public final void assignPolicy(boolean execute)
            throws ParseException, ReturnException
    {
        // state0, state1 and state2 record whether the declaration, statement and assignment
        // blocks were present. Only the last two affect the checks on trailing text below.
        int state0;
        int state1;
        int state2;

        // Holds the set from a top-level assignment block. It shadows the field of the same name,
        // and the field is only overwritten at the very end.
        ParticipantSet participantSet =
                null;

        state0 = 0;
        state1 = 0; // 是否有语句块
        state2 = 0; // 是否有分派块

        // Each of the three blocks is optional, but they must come in this order. A block that
        // appears out of order is not taken by any later switch and fails the final
        // consumeToken(0).
        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 11:
            declarationBlock(execute);
            state0 = 1;
            break;

        default:
            // Storing tokenCount in a default branch marks this choice point as tried at the
            // current token. An error raised at this same position then lists what the choice
            // could have taken.
            choiceFailures[0] = tokenCount;
        }

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 14:
            statementBlock(execute);
            state1 = 1;
            break;

        default:
            choiceFailures[1] = tokenCount;
        }

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 76:
            // A top-level assignment block must be the last part of the script. Its set becomes
            // the result unless a RETURN ends the run first.
            participantSet = assignmentBlock(execute);
            state2 = 1;

            break;

        default:
            choiceFailures[2] = tokenCount;
        }

        // The whole script must have been read here. If any other token follows, consumeToken
        // throws with the expected kinds.
        consumeToken(0);

        // 在后面的脚本上不能有没用的调用、没用的字符串
        int endLine = token_source.lastPosition.getLine();
        int endCol = token_source.lastPosition.getColumn();
        String endToken = token_source.lastPosition.getText();

        // One more token is pulled straight from the token manager, outside the parser's token
        // chain. The position and text of the last produced token were kept above for the
        // messages. The text after the script is only examined when this token is not of kind 0.
        Token nTk = token_source.nextToken();

        if (nTk.kind != 0)
        {
            // 没有分派块
            if ((state2 == 0) && (endToken.trim().length() > 0)
                    && (!endToken.startsWith("//"))
                    && (!endToken.startsWith("/*")))
            {
                // With no assignment block, a last token whose text is neither blank nor the start
                // of a comment is reported with that text and position.
                throw new ParseException("遇到非法标识符 '" + endToken + "', 行号: "
                        + endLine + ", 列号: " + endCol);
            }

            // 有分派块或者语句块, 但后面不能出现无用的字符串
            if (((state2 != 0) || (state1 != 0))
                    && (nTk.image.trim().length() > 0)
                    && (!endToken.startsWith("//"))
                    && (!endToken.startsWith("/*")))
            {
                // With a statement or assignment block, a non-blank extra token is reported unless
                // the last token text begins a comment.
                throw new ParseException("遇到非法标识符 '" + nTk.image + "', 行号: " + endLine
                        + ", 列号: " + endCol);
            }
        }

        // Only an executing run that had a top-level assignment block replaces the field.
        // Otherwise parseAssignPolicy keeps the empty set it created.
        if (execute && (participantSet != null))
        {
            this.participantSet = participantSet;
        }
    }

    /**
     * 变量声明语句块
     *
     * @param execute
     *            boolean
     * @throws ParseException
     */
    public final void declarationBlock(boolean execute) throws ParseException
    {
        // The block opens with kind 11 and closes with kind 13 followed by kind 11 again. The
        // statement, IF, WHILE and CASE forms close the same way, each with its own opening kind.
        consumeToken(11);

        if (execute)
        {
            // Each executed block creates a new local VariableSet, so locals from an earlier run
            // are gone. In name-collecting mode localVariables stays null.
            this.localVariables = new VariableSet();
        }

        OUTER: for (;;)
        {
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            // Each kind from 28 to 36 starts a type handled by variableType. Any other kind ends
            // the declarations and must begin the closing pair.
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                variableDeclaration(execute);
                break;

            default:
                choiceFailures[3] = tokenCount;
                // The closing pair must follow the last declaration directly, so a statement
                // placed inside the declaration block fails here with the expected kinds listed.
                consumeToken(13);
                consumeToken(11);

                break OUTER;
            }
        }
    }

    /**
     * Handles one declaration line: a type, then one or more declarators separated by kind 81,
     * then kind 80. The type is read once, so every declarator on the line gets the same kind and
     * class name.
     */
    public final void variableDeclaration(boolean execute)
            throws ParseException
    {
        // variableType puts a Java class name into this list only for the object form with a name
        // in parentheses. The list then carries that name to each declarator.
        List classNameList = new ArrayList(1);
        int kind = variableType(classNameList);
        variableDeclarator(kind, classNameList, execute);

        OUTER: for (;;)
        {
            switch ((this.nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);
                variableDeclarator(kind, classNameList, execute);
                break;

            default:
                choiceFailures[4] = tokenCount;

                break OUTER;
            }
        }

        // Kind 80 ends the line; without it the declaration fails here.
        consumeToken(80);
    }

    /**
     * 返回变量类型
     *
     * @throws ParseException
     * @return int
     */
    public final int variableType(List outputClassNameList)
            throws ParseException
    {
        // Maps each type token to the kind number given to new variables, and these numbers go to
        // variableDeclarator as they are. Kind 35 maps to VAR_KIND_PARTICIPANT_SET. Kind 32 maps
        // to 12, the Java-object case, and may be followed by a dotted class name in parentheses.
        StringBuffer result = null;

        switch ((this.nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 28:
            consumeToken(28);

            return 2;

        case 30:
            consumeToken(30);

            return 6;

        case 29:
            consumeToken(29);

            return 3;

        case 31:
            consumeToken(31);

            return 8;

        case 33:
            consumeToken(33);

            return 13;

        case 34:
            consumeToken(34);

            return 14;

        case 35:
            consumeToken(35);

            return AssignPolicyParser.VAR_KIND_PARTICIPANT_SET;

        case 36:
            consumeToken(36);

            return 10;

        case 32:
            consumeToken(32);

            // 读取Java类型
            switch ((this.nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            // The optional name is read as identifiers joined by kind 82 and rebuilt with dots, so
            // a.b.C is stored as the string a.b.C.
            case 74:
                consumeToken(74);

                Token tk = consumeToken(71);

                result = new StringBuffer();

                result.append(tk.image);

                OUTER: for (;;)
                {
                    switch ((nextTokenKind == -1)
                            ? peekTokenKind()
                            : this.nextTokenKind)
                    {
                    case 82:
                        consumeToken(82);

                        tk = consumeToken(71);

                        result.append(".");
                        result.append(tk.image);

                        break;

                    default:
                        choiceFailures[5] = tokenCount;

                        break OUTER;
                    }
                }

                // The class name must be closed by kind 75.
                consumeToken(75);

                break;

            default:
                choiceFailures[6] = tokenCount;
            }

            // Without a name the list stays empty, and variableDeclarator falls back to the Record
            // class.
            if (result != null)
            {
                outputClassNameList.add(result.toString());
            }

            return 12;

        default:
            choiceFailures[7] = tokenCount;
            // consumeToken(-1) raises the detailed ParseException built from the recorded choice
            // points at this position. The plain throw after it keeps the method from falling
            // through.
            consumeToken(-1);
            throw new ParseException();
        }
    }

    public final void variableDeclarator(int kind, List classNameList,
            boolean execute) throws ParseException
    {
        Object value = null;
        String className = null;

        // The declared name. Its position is used in every error message below.
        Token tk = consumeToken(71);

        switch ((this.nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 85:
            consumeToken(85);

            // The initialiser runs before the variable is added. An initialiser that names the
            // variable being declared therefore reads a global of that name if one exists, and
            // otherwise fails as undefined.
            value = expression(execute);

            break;

        default:
            choiceFailures[8] = tokenCount;
        }

        // In name-collecting mode the name goes into both sets when they exist, so
        // getPolicyScriptVarNames also reports names that are declared but never used.
        if (!execute)
        {
            if (this.localVarNameSet != null)
            {
                this.localVarNameSet.add(tk.image);
            }

            if (this.varNameSet != null)
            {
                this.varNameSet.add(tk.image);
            }
        }
        else
        {
            // 增加变量到VariableSet对象中
            try
            {
                // Declaring the same local name a second time, on the same line or a later one, is
                // an error. A local may still share its name with a global.
                if (this.findLocalVariable(tk.image) != null)
                {
                    throw new ParseException("局部变量已经定义, 变量名: " + tk.image + " 行号: "
                            + tk.beginLine + " 列号: " + tk.beginColumn);
                }

                Variable variable = null;

                // The participant-set, object, list and map forms are all stored under kind 10
                // after the initial value's type is checked. Without an initialiser, each gets a
                // new empty value of its own type.
                if (kind == VAR_KIND_PARTICIPANT_SET)
                {
                    if (value == null)
                    {
                        value = new ParticipantSet();
                    }

                    if (!(value instanceof ParticipantSet))
                    {
                        throw new ParseException("变量的初始值不是PARTICIPANT_SET类型, 变量名: " + tk.image
                                + " 行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
                    }

                    variable = new Variable(tk.image, 10, value);
                }
                else if (kind == 12)
                { // 创建一个Java类的实例

                    // className is kept for the error messages. Without an explicit name the
                    // Record class is used.
                    if (classNameList.size() != 0)
                    {
                        className = (String) classNameList.get(0);
                    }
                    else
                    {
                        className = "com.norlador.intelliflow.util.var.type.Record";
                    }

                    if (value == null)
                    {
                        Class recordClass =
                                ClassCache.getInstance().getClass(className);

                        // The class needs a no-argument constructor that newInstance can reach.
                        // The failures newInstance can raise become the messages in the catch
                        // blocks below.
                        value = recordClass.newInstance();
                    }

                    // Whether created here or supplied by the initialiser, the value must be
                    // classified by VariableUtil as kind 10 or 12, or the declaration is refused.
                    int klass = VariableUtil.getVariableKind(value);

                    if ((klass != 10)
                            && (klass != 12))
                    {
                        throw new ParseException("变量的初始值不是JavaBean实例或者预定义记录类型的实例, 变量名: " + tk.image
                                + " 行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
                    }

                    variable = new Variable(tk.image, 10, value);
                }
                else if (kind == 13) // 创建一个List
                {
                    if (value == null)
                    {
                        value = new ArrayList();
                    }

                    if (!(value instanceof List))
                    {
                        throw new ParseException("变量的初始值不是LIST类型, 变量名: " + tk.image
                                + " 行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
                    }

                    variable = new Variable(tk.image, 10, value);
                }
                else if (kind == 14) // 创建一个Map
                {
                    if (value == null)
                    {
                        value = new HashMap();
                    }

                    if (!(value instanceof Map))
                    {
                        throw new ParseException("变量的初始值不是MAP类型, 变量名: " + tk.image
                                + " 行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
                    }

                    variable = new Variable(tk.image, 10, value);
                }
                else
                {
                    // Other kinds keep the number from variableType. A WorkflowException from
                    // creating or adding the variable is reported below as a type mismatch.
                    variable = new Variable(tk.image, kind, value);
                }

                this.localVariables.addVariable(variable);
            }
            catch (ParseException ex)
            {
                throw ex;
            }
            catch (IllegalAccessException ex)
            {
                throw new ParseException("变量声明块中，创建记录类型变量出错，变量名: " + tk.image
                        + " 类名: " + className + " 行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
            }
            catch (ClassNotFoundException ex)
            {
                throw new ParseException("变量声明块中，记录类型所对应的类找不到，变量名: "
                        + tk.image + " 类名: " + className + " 行号: " + tk.beginLine + " 列号: "
                        + tk.beginColumn);
            }
            catch (InstantiationException ex)
            {
                throw new ParseException("变量声明块中，无法实例化记录类型所对应的类，变量名: "
                        + tk.image + " 类名: " + className + " 行号: " + tk.beginLine + " 列号: "
                        + tk.beginColumn);
            }
            catch (WorkflowException ex)
            {
                throw new ParseException("变量声明块中，表达式返回值和变量的类型不匹配，变量名: "
                        + tk.image + " 行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
            }
        }
    }

    /**
     * 语句块
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @throws ReturnException
     */
    public final void statementBlock(boolean execute)
            throws ParseException, ReturnException
    {
        // Kind 14 opens the block. Statements repeat while the next kind can start one, and then
        // kind 13 and kind 14 close the block. An empty block is allowed.
        consumeToken(14);

        OUTER: for (;;)
        {
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            // This case list must stay the same as the set of kinds that statement accepts, or a
            // statement form would end the block too early.
            case 15:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 56:
            case 60:
            case 61:
            case 62:
            case 63:
            case 67:
            case 69:
            case 70:
            case 71:
            case 74:
            case 76:
            case 80:
            case 86:
            case 87:
            case 91:
            case 92:
            case 95:
            case 99:
                statement(execute);

                break;

            default:
                choiceFailures[9] = tokenCount;

                break OUTER;
            }
        }

        consumeToken(13);
        consumeToken(14);
    }

    /**
     * 语句: IF | 全局赋值 | WHILE | SKIP | ACQUIESCENTPASS | PRINT | RETURN | 简单语句
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @throws ReturnException
     */
    public final void statement(boolean execute)
            throws ParseException, ReturnException
    {
        // Dispatches on the next kind. The expression-start kinds and kind 80 go to
        // simpleStatement, so a lone terminator is an empty statement.
        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 15:
            ifStatement(execute);

            break;

        case 21:
            whileStatement(execute);

            break;

        case 25:
        case 26:
            printStatement(execute);

            break;

        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 80:
        case 86:
        case 87:
        case 91:
        case 92:
        case 95:
        case 99:
            simpleStatement(execute);

            break;

        case 20:
            globalAssignStatement(execute);

            break;

        // 流程控制
        case 23:
            skipStatement(execute);

            break;

        case 27:
            returnStatement(execute);

            break;

        case 24:
            acquiescentPassSatement(execute);

            break;

        default:
            choiceFailures[10] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * The expression statement
     *
     * @param execute
     *            boolean
     * @throws ParseException
     */
    public final void simpleStatement(boolean execute) throws ParseException
    {
        // The expression is optional and its value is thrown away, so only side effects such as
        // assignments or increments have any effect.
        switch ((this.nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 86:
        case 87:
        case 91:
        case 92:
        case 95:
        case 99:
            expression(execute);

            break;

        default:
            choiceFailures[11] = tokenCount;
        }

        consumeToken(80);
    }

    /**
     * 全局变量赋值语句
     *
     * @param execute
     *            boolean
     * @throws ParseException
     */
    public final void globalAssignStatement(boolean execute)
            throws ParseException
    {
        // Form: kind 20, a name, kind 85, an expression, kind 80. Unlike a plain assignment in
        // script mode, the name here is looked up only among globals.
        consumeToken(20);

        Token tk = consumeToken(71);

        consumeToken(85);

        // The right side is evaluated before the target is looked up, so its side effects happen
        // even when the global turns out not to exist.
        Object result = expression(execute);

        consumeToken(80);

        if (execute)
        {
            Variable variable = this.findGlobalVariable(tk.image);

            if (variable == null)
            {
                throw new ParseException("没有定义全局变量: " + tk.image + ", 行号: " + tk.beginLine
                        + " 列号: " + tk.beginColumn);
            }

            try
            {
                variable.setValue(result);
                // Every assigned global is added to assignedVariables, which parseAssignPolicy
                // reports as the modified variables. Assigning the same global twice passes the
                // same Variable to addVariable again.
                this.assignedVariables.addVariable(variable);
            }
            catch (Exception ex)
            {
                throw new ParseException("表达式返回值和变量的类型不匹配, 变量名: " + tk.image + " 类型: "
                        + Variable.getKindString(variable.getKind())
                        + " 值类型: " + result.getClass().getName() + "。行号: "
                        + tk.beginLine + ", 列号: " + tk.beginColumn);
            }
        }
        else
        {
            // In name-collecting mode only the target name is recorded here. The names read by the
            // right side were recorded while it was parsed.
            if (varNameSet != null)
            {
                varNameSet.add(tk.image);
            }
        }
    }

    /**
     * 条件语句: IF 表达式 THEN 语句+ [ELSE 语句+] END IF ;
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @throws ReturnException
     */
    public final void ifStatement(boolean execute)
            throws ParseException, ReturnException
    {
        // pass stays false when not executing, so both branches are only parsed, and the ELSE flag
        // execute && !pass is false as well.
        Object result = null;
        boolean pass = false;

        Token tk = consumeToken(15);

        result = expression(execute);

        if (execute)
        {
            // Only a Boolean condition is accepted. A number or a string is an error here, even
            // where isTruthy would give it a truth value.
            if (result instanceof Boolean)
            {
                pass = ((Boolean) result).booleanValue();
            }
            else
            {
                // tk is the IF token, so the reported column is the one just after its end.
                throw new ParseException("不是一个条件表达式，行号：" + tk.endLine + " 列号："
                        + (tk.endColumn + 1));
            }
        }

        consumeToken(16);

        OUTER: for (;;)
        {
            // The THEN statements run only when the condition held. The loop calls statement at
            // least once, so THEN needs at least one statement, and it stops when the next kind
            // cannot start another.
            statement(pass);

            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 15:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 56:
            case 60:
            case 61:
            case 62:
            case 63:
            case 67:
            case 69:
            case 70:
            case 71:
            case 74:
            case 76:
            case 80:
            case 86:
            case 87:
            case 91:
            case 92:
            case 95:
            case 99:
                break;

            default:
                choiceFailures[12] = tokenCount;

                break OUTER;
            }
        }

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 17:
            consumeToken(17);

            OUTER2: for (;;)
            {
                // ELSE statements run only when executing and the condition was false.
                statement(execute && !pass);

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 15:
                case 20:
                case 21:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 56:
                case 60:
                case 61:
                case 62:
                case 63:
                case 67:
                case 69:
                case 70:
                case 71:
                case 74:
                case 76:
                case 80:
                case 86:
                case 87:
                case 91:
                case 92:
                case 95:
                case 99:
                    break;

                default:
                    choiceFailures[13] = tokenCount;

                    break OUTER2;
                }
            }

            break;

        default:
            choiceFailures[14] = tokenCount;
        }

        // The form closes with kind 13, kind 15 and the terminator, kind 80.
        consumeToken(13);
        consumeToken(15);
        consumeToken(80);
    }

    /**
     * return statement return Expression;
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @throws ReturnException
     */
    public final void returnStatement(boolean execute)
            throws ParseException, ReturnException
    {
        // RETURN takes an optional expression. When executing, the value travels to
        // parseAssignPolicy inside ReturnException and nothing after the statement runs, including
        // any assignment block. When not executing nothing is thrown and parsing continues.
        Object result = null;

        consumeToken(27);

        switch ((this.nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 86:
        case 87:
        case 91:
        case 92:
        case 95:
        case 99:
            result = expression(execute);

            break;

        default:
            choiceFailures[15] = tokenCount;
        }

        consumeToken(80);

        if (execute)
        {
            // The exception passes through every enclosing IF and WHILE, which declare it, up to
            // parseAssignPolicy.
            throw new ReturnException(result);
        }
    }

    /**
     * skip statement SkipStatement: SKIP SEMICOLON
     *
     * @param execute
     *            boolean
     * @throws ParseException
     */
    public final void skipStatement(boolean execute) throws ParseException
    {
        // Sets the completion mode to MODE_PARALLEL. The last executed SKIP or ACQUIESCENTPASS
        // decides the mode; with neither, it stays 0.
        consumeToken(23);

        consumeToken(80);

        if (execute)
        {
            this.completionState = Assignment.MODE_PARALLEL;
        }
    }

    /**
     * acquiescent pass statement AcquiesPassStatement: ACQUIESCENTPASS SEMICOLON
     *
     * @param execute
     *            boolean
     * @throws ParseException
     */
    public final void acquiescentPassSatement(boolean execute)
            throws ParseException
    {
        // Same shape as SKIP but records MODE_SEQUENTIAL. A later SKIP in the same run overrides
        // it.
        consumeToken(24);

        consumeToken(80);

        if (execute)
        {
            this.completionState = Assignment.MODE_SEQUENTIAL;
        }
    }

    /**
     * print statement PrintStatement: (PRINT|PRINTLN) Expression SEMICOLON
     *
     * @param execute
     *            boolean
     * @throws ParseException
     */
    public final void printStatement(boolean execute) throws ParseException
    {
        Token tk = null;
        Object result = null;

        // Kind 25 or kind 26 starts the statement. The token text is compared with PRINT ignoring
        // case, and any other text gets the line-ending behaviour.
        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 25:
            tk = consumeToken(25);

            break;

        case 26:
            tk = consumeToken(26);

            break;

        default:
            choiceFailures[16] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 86:
        case 87:
        case 91:
        case 92:
        case 95:
        case 99:
            result = expression(execute);

            break;

        default:
            choiceFailures[17] = tokenCount;
        }

        consumeToken(80);

        // Output goes to standard output. A null value or a missing expression prints nothing,
        // plus a line break in the second form. Strings print without quotes because expression
        // resolves them.
        if (execute)
        {
            if (tk.image.equalsIgnoreCase("PRINT"))
            {
                if (result == null)
                {
                    System.out.print("");
                }
                else
                {
                    System.out.print(result.toString());
                }
            }
            else
            {
                if (result == null)
                {
                    System.out.println("");
                }
                else
                {
                    System.out.println(result.toString());
                }
            }
        }
    }

    /**
     * 循环语句: WHILE 表达式 DO 语句* END WHILE ;
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @throws ReturnException
     */
    public final void whileStatement(boolean execute)
            throws ParseException, ReturnException
    {
        // lineno and colno point at the WHILE token and mainOffset at its start in the buffer.
        // They are only captured when executing, since only an executed loop rewinds.
        int lineno = 0;
        int colno = 0;
        Object result = null;
        boolean pass = false;
        int mainOffset = 0;
        int currentOffset = 0;

        consumeToken(21);

        if (execute)
        {
            // 记录下行号，列号和偏移量
            lineno = this.token_source.lastPosition.getLine();
            colno = this.token_source.lastPosition.getColumn();
            mainOffset = this.token_source.lastPosition.startOffset;
        }

        result = expression(execute);

        if (execute)
        {
            // A condition that is not a Boolean, null included, stops the script with an error at
            // the WHILE position.
            if ((result == null) || !(result instanceof Boolean))
            {
                throw new ParseException("不是一个条件表达式, 行号: " + lineno + ", 列号: "
                        + colno);
            }
            else
            {
                pass = ((Boolean) result).booleanValue();
            }
        }

        consumeToken(22);

        OUTER: for (;;)
        {
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 15:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 56:
            case 60:
            case 61:
            case 62:
            case 63:
            case 67:
            case 69:
            case 70:
            case 71:
            case 74:
            case 76:
            case 80:
            case 86:
            case 87:
            case 91:
            case 92:
            case 95:
            case 99:
                // The body is parsed once per pass, and its statements run only while the
                // condition is true. A false condition therefore skips the body in a single parse.
                statement(execute && pass);

                break;

            default:
                choiceFailures[18] = tokenCount;

                break OUTER;
            }
        }

        consumeToken(13);
        consumeToken(21);
        consumeToken(80);

        // The loop repeats by rewinding the token source and calling whileStatement again, which
        // consumes WHILE and evaluates the condition afresh. Each further pass is one more nested
        // call, and the nesting ends when a condition evaluates false.
        if (execute && pass)
        {
            // 重置token_source，让语法分析器从循环条件处再来
            currentOffset = this.token_source.lastPosition.bufferPos;

            // setBufferPos receives the distance from the recorded WHILE start to the current
            // buffer position, plus one. The recursive call begins with consumeToken for the WHILE
            // kind, so this position has to lead back to that keyword.
            this.token_source.lastPosition.setBufferPos(currentOffset -
                mainOffset + 1);

            this.whileStatement(true);
        }
    }

    /**
     * 表达式: CASE表达式 | 表达式
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return Object
     */
    public final Object justExpression(boolean execute) throws ParseException
    {
        // Entry rule for parseExpression and the name-collecting calls: a CASE expression or an
        // ordinary expression, followed by the end of input, so text after a complete expression
        // is an error.
        Object result = null;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 18:
            result = caseExpression(execute);
            // This is the only place outside the org id arguments where a CASE is accepted. The
            // expression rules themselves do not start one, so a CASE cannot be part of a larger
            // expression.
            consumeToken(0);

            return result;

        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 86:
        case 87:
        case 91:
        case 92:
        case 95:
        case 99:
            result = expression(execute);
            consumeToken(0);

            return result;

        default:
            choiceFailures[19] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * 表达式: ConditionalOrExpression [ 赋值 Expression ]
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return Object
     */
    public final Object expression(boolean execute) throws ParseException
    {
        // Parses a conditional-or expression and an optional assignment. The right side is parsed
        // by a recursive call, so assignment groups to the right: a = b = 3 stores the Double 3.0
        // into b, then into a, and yields 3.0.
        WrapperObject result = null;
        Object tempObj = null;

        Token tk = null;
        int lineno = 0;
        int colno = 0;
        int count = 0;

        result = conditionalOrExpression(execute);

        if (execute)
        {
            // The position after the left side is used when resolving it raises an
            // undefined-variable error.
            lineno = this.token_source.lastPosition.getLine();
            colno = this.token_source.lastPosition.getColumn();
        }

        Object assignObj = null; // 赋值对象

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 85:
            tk = consumeToken(85);

            assignObj = expression(execute);

            count = 1;
            break;

        default:
            choiceFailures[20] = tokenCount;
        }

        // A non-executing parse returns null here. The names were already recorded further down.
        if (!execute)
        {
            return null;
        }

        // 不是赋值语句
        if (count == 0)
        {
            // Without an assignment the wrapper is resolved to a value: the substring text or the
            // container, with names looked up and string quotes removed. Callers therefore always
            // receive plain values.
            if (result.isSubrange())
            {
                return resolveValue(result.getSubrangeValue(), lineno, colno);
            }
            else
            {
                return resolveValue(result.getContainer(), lineno, colno);
            }
        }

        // 左边是一个变量, 但不是下标变量和字段名
        if (result.isEmpty())
        {
            // A wrapper with no owner and no index comes from a bare name or a literal, not from
            // an element or a member. Only a bare name can be assigned on this path.
            tempObj = result.getContainer();

            if (tempObj instanceof String)
            {
                String varName = (String) tempObj;

                if (varName.charAt(0) != '"')
                { // 变量名
                    Variable varObj = null;

                    // Expression mode may assign to locals or globals. Script mode may assign only
                    // to declared locals, so a script needs the global-assignment statement to
                    // change a global.
                    if (parseMode == 1)
                    { // 表达式方式
                        varObj = this.findVariable(varName);
                    }

                    if (parseMode == 2)
                    { // 脚本方式
                        varObj = this.findLocalVariable(varName);
                    }

                    if (varObj == null)
                    { // 不能使用未定义的变量
                        throw new ParseException("变量未定义, 变量名: " + varName + " , 行号: "
                                + tk.beginLine + " 列号: " + tk.beginColumn);
                    }

                    try
                    {
                        // Substring target on a bare name. The variable keeps the full string,
                        // rebuilt by ColumnFormatter.format from the old full value, the absolute
                        // bounds and the new text, and the rebuilt string is what the expression
                        // yields.
                        if (result.isSubrange())
                        { // 字符串子界
                            String leftVarValue = (String) assignObj;

                            // 重新格式化值
                            leftVarValue =
                                    ColumnFormatter.format((String) result.getValue(),
                                            ((Number) result.getIndex1()).intValue(),
                                            ((Number) result.getIndex2()).intValue(),
                                            leftVarValue);
                            result.setValue(leftVarValue);
                            result.setSubrangeValue((String) assignObj);

                            varObj.setValue(leftVarValue);

                            return leftVarValue;
                        }
                        else
                        {
                            // A plain store: setValue decides whether the value fits the
                            // variable's kind, and anything it throws is reported as a type
                            // mismatch.
                            varObj.setValue(assignObj);

                            return assignObj;
                        }
                    }
                    catch (Exception ex)
                    {
                        throw new ParseException("表达式返回值和变量的类型不匹配, 变量名: "
                                + varObj.getName() + " 类型: "
                                + Variable.getKindString(varObj.getKind())
                                + " 值类型: " + assignObj.getClass().getName()
                                + "。行号: " + tk.beginLine + ", 列号: " + tk.beginColumn);
                    }
                }
            }

            // A left side that is not a bare name cannot take an assignment; that includes a
            // literal, a parenthesised value or an operator result.
            throw new ParseException("赋值符号左边不是一个数据对象的容器, 行号: " + tk.beginLine
                    + " 列号: " + tk.beginColumn);
        }

        // For element and member targets, the owner is the holder of the value (a Variable, Map,
        // List, Record or bean) and the index is the key, position or member name that
        // primarySuffix or an increment rule stored.
        tempObj = result.getOwner();

        Object index =
                result.getIndex();

        // 字符串子界赋值的值必须是字符串
        if (result.isSubrange() && !(assignObj instanceof String))
        {
            // A substring assignment must supply a String. Any other value is refused before
            // anything is changed.
            throw new ParseException("字符串子界赋值操作的值不是字符串 , 行号: " + tk.beginLine + " 列号: "
                    + tk.beginColumn);
        }

        // A null index with an owner comes from ++x or --x, whose wrapper holds the Variable
        // itself as owner. An assignment to that result therefore stores into the same variable.
        if (index == null)
        { // 变量
            Variable varObj = (Variable) tempObj;

            try
            {
                if (result.isSubrange())
                { // 字符串子界
                    String leftVarValue = (String) assignObj;

                    // 重新格式化值
                    leftVarValue =
                            ColumnFormatter.format((String) result.getValue(),
                                    ((Number) result.getIndex1()).intValue(),
                                    ((Number) result.getIndex2()).intValue(),
                                    leftVarValue);
                    result.setValue(leftVarValue);
                    result.setSubrangeValue((String) assignObj);

                    varObj.setValue(leftVarValue);
                }
                else
                {
                    varObj.setValue(assignObj);
                }
            }
            catch (Exception ex)
            {
                throw new ParseException("表达式返回值和变量的类型不匹配, 变量名: "
                        + varObj.getName() + " 类型: "
                        + Variable.getKindString(varObj.getKind()) + " 值类型: "
                        + assignObj.getClass().getName() + "。行号: " + tk.beginLine
                        + ", 列号: " + tk.beginColumn);
            }
        }
        else
        { // 下标或者按名访问
            int indexType = result.getIndexType();
            Map dataMap = null;

            // 下标访问
            if (indexType == 1)
            {
                // indexType 1 means bracket access. A Map takes the index unchanged as its key, so
                // m[1] uses the Double 1.0, while a List uses the index's integer part.
                if (tempObj instanceof Map)
                {
                    dataMap = (Map) tempObj;

                    if (result.isSubrange())
                    { // 字符串子界
                        String leftVarValue = (String) assignObj;

                        // 重新格式化值
                        leftVarValue =
                                ColumnFormatter.format((String) result.getValue(),
                                        ((Number) result.getIndex1()).intValue(),
                                        ((Number) result.getIndex2()).intValue(),
                                        leftVarValue);
                        result.setValue(leftVarValue);
                        result.setSubrangeValue((String) assignObj);

                        // put replaces any earlier value stored under an equal key.
                        dataMap.put(index, leftVarValue);
                    }
                    else
                    {
                        dataMap.put(index, assignObj);
                    }
                }
                else if (tempObj instanceof List)
                {
                    // The list position is the integer part of the index, so l[1.9] = x writes
                    // position 1.
                    List dataList = (List) tempObj;
                    int listIndex = ((Number) index).intValue();

                    if (result.isSubrange())
                    { // 字符串子界
                        String leftVarValue = (String) assignObj;

                        // 重新格式化值
                        leftVarValue =
                                ColumnFormatter.format((String) result.getValue(),
                                        ((Number) result.getIndex1()).intValue(),
                                        ((Number) result.getIndex2()).intValue(),
                                        leftVarValue);
                        result.setValue(leftVarValue);
                        result.setSubrangeValue((String) assignObj);

                        ListUtil.setAt(dataList, listIndex, leftVarValue);
                    }
                    else
                    {
                        // Positions beyond the end of the List are handled inside ListUtil.setAt,
                        // not here.
                        ListUtil.setAt(dataList, listIndex, assignObj);
                    }
                }
            }
            else if (indexType == 2)
            {
                // 成员变量名（按名来访问）
                String leftVarName = (String) index;

                // indexType 2 means member access. Records are set by field name; any other object
                // goes through reflection below.
                if (tempObj instanceof Record)
                {
                    Record dataObj = (Record) tempObj;

                    if (result.isSubrange())
                    { // 字符串子界
                        String leftVarValue = (String) assignObj;

                        // 重新格式化值
                        leftVarValue =
                                ColumnFormatter.format((String) result.getValue(),
                                        ((Number) result.getIndex1()).intValue(),
                                        ((Number) result.getIndex2()).intValue(),
                                        leftVarValue);
                        result.setValue(leftVarValue);
                        result.setSubrangeValue((String) assignObj);

                        // Record fields are set by name through setFieldValue, with no reflection
                        // involved.
                        dataObj.setFieldValue(leftVarName, leftVarValue);
                    }
                    else
                    {
                        dataObj.setFieldValue(leftVarName, assignObj);
                    }
                }
                else
                {
                    // JavaBean的赋值
                    // 首先要根据左边对象的"类类型", 找到对应的Setter方法,
                    // 并调用Setter方法(如果没有定义Setter方法,则直接设置变量的值
                    Class klass = tempObj.getClass();
                    Method method = null;
                    Field field = null;

                    try
                    {
                        // The field must be found as a declared field of the class. When no setter
                        // is found, the code falls back to writing the field directly, provided
                        // the field is public.
                        field = ReflectUtil.findDeclaredField(klass, leftVarName);
                        method = ReflectUtil.findSetter(klass, field);

                        if (result.isSubrange())
                        { // 字符串子界
                            String leftVarValue = (String) assignObj;

                            // 重新格式化值
                            leftVarValue =
                                    ColumnFormatter.format((String) result.getValue(),
                                            ((Number) result.getIndex1()).intValue(),
                                            ((Number) result.getIndex2()).intValue(),
                                            leftVarValue);
                            result.setValue(leftVarValue);
                            result.setSubrangeValue((String) assignObj);

                            method.invoke(tempObj, new Object[] {leftVarValue});
                        }
                        else
                        {
                            // The setter receives the assigned value unchanged. Only the direct
                            // field store below converts the value to the field's type.
                            method.invoke(tempObj, new Object[] {assignObj});
                        }
                    }
                    catch (IllegalAccessException ex)
                    {
                        throw new ParseException("设置对象的成员变量值执行错误 , 行号: " + tk.beginLine + " 列号: "
                                + tk.beginColumn + ". 出错原因: " + ex.getMessage());
                    }
                    catch (InvocationTargetException ex)
                    {
                        throw new ParseException("设置对象的成员变量值执行错误 , 行号: " + tk.beginLine + " 列号: "
                                + tk.beginColumn);
                    }
                    catch (NoSuchFieldException ex)
                    {
                        throw new ParseException("设置对象的成员变量值执行错误 , " + "没有定义成员变量："
                                + leftVarName + ", 行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
                    }
                    catch (NoSuchMethodException ex)
                    {
                        // Without a setter, only a public field may be written, and its type
                        // drives ReflectUtil.convertArg.
                        if (!Modifier.isPublic(field.getModifiers()))
                        {
                            throw new ParseException("设置对象的成员变量值执行错误, "
                                    + "对象的成员变量没有申明为public或者没有提供设置方法，"
                                    + "行号: " + tk.beginLine + " 列号: " + tk.beginColumn);
                        }
                        else
                        {
                            // 直接设置
                            try
                            {
                                if (result.isSubrange())
                                { // 字符串子界
                                    String leftVarValue = (String) assignObj;

                                    // 重新格式化值
                                    leftVarValue =
                                            ColumnFormatter.format((String) result.getValue(),
                                                    ((Number) result.getIndex1()).intValue(),
                                                    ((Number) result.getIndex2()).intValue(),
                                                    leftVarValue);
                                    result.setValue(leftVarValue);
                                    result.setSubrangeValue((String) assignObj);

                                    field.set(tempObj,
                                            ReflectUtil.convertArg(
                                                    field.getType(),
                                            leftVarValue, tk.beginLine, tk.beginColumn));
                                }
                                else
                                {
                                    field.set(tempObj,
                                            ReflectUtil.convertArg(
                                                    field.getType(),
                                            assignObj, tk.beginLine, tk.beginColumn));
                                }
                            }
                            catch (IllegalAccessException ex1)
                            {
                                throw new ParseException("设置对象的成员变量值执行错误，行号: "
                                        + tk.beginLine + ", 列号: " + tk.beginColumn + ". " + "出错原因: "
                                        + ex1.getMessage());
                            }
                        }
                    }
                }
            }
        }

        // The assigned value is the value of the whole expression, so it can feed an enclosing
        // expression or an argument list.
        return assignObj;
    }

    /**
     * 逻辑或表达式: ConditionalAndExpression ( || ConditionalAndExpression )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject conditionalOrExpression(boolean execute)
            throws ParseException
    {
        // Like every binary level below it, this method returns the left wrapper untouched when no
        // operator follows. A bare name can therefore still reach expression as an assignment
        // target. After an operator the result is a new wrapper holding a plain value. isConstant
        // means no operator has been applied yet.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式
        boolean result = true;
        Object temp = null;

        left = conditionalAndExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 93:
                tk = consumeToken(93);

                right = conditionalAndExpression(execute);

                // The right operand is evaluated in every case, so its side effects happen even
                // when the left side is already true. Truth follows isTruthy: 0 || "x" gives true.
                if (execute)
                {
                    if (isConstant)
                    {
                        // 第一个值
                        if (left.isSubrange())
                        {
                            value = resolveValue(left.getSubrangeValue(), tk.beginLine,
                                    tk.beginColumn);
                        }
                        else
                        {
                            value = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        result = isTruthy(value);
                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.beginLine, tk.beginColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.beginLine,
                                tk.beginColumn);
                    }

                    temp = new Boolean(isTruthy(value));
                    result = (result || isTruthy(temp));
                }

                break;

            default:
                choiceFailures[21] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        // The result is a Boolean even when the operands were numbers or strings.
                        result1.setContainer(new Boolean(result));

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 逻辑与表达式: InclusiveOrExpression ( && InclusiveOrExpression )*
     *
     * @param execute
     *            boolean
     * @return WrapperObject
     */
    public final WrapperObject conditionalAndExpression(boolean execute)
            throws ParseException
    {
        // Same scheme as conditionalOrExpression with && in place of ||. For example 1 && "" gives
        // false, because isTruthy treats the empty string as false.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式
        boolean result = true;
        Object temp = null;

        left = inclusiveOrExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 94:
                tk = consumeToken(94);

                right = inclusiveOrExpression(execute);

                if (execute)
                {
                    if (isConstant)
                    {
                        if (left.isSubrange())
                        {
                            value = resolveValue(left.getSubrangeValue(), tk.beginLine,
                                    tk.beginColumn);
                        }
                        else
                        {
                            value = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        result = isTruthy(value);
                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.endLine, tk.endColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.endLine,
                                tk.endColumn);
                    }

                    temp = new Boolean(isTruthy(value));
                    result = (result && isTruthy(temp));
                }

                break;

            default:
                choiceFailures[22] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        result1.setContainer(new Boolean(result));

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 按位或表达式: ExclusiveOrExpression ( | ExclusiveOrExpression )*
     *
     * @param execute
     *            boolean
     * @return WrapperObject
     */
    public final WrapperObject inclusiveOrExpression(boolean execute)
            throws ParseException
    {
        // Bitwise OR on whole numbers. Each operand goes through toLong, so 5.7 | 2 computes 5 | 2
        // = 7 and yields the Long 7. Booleans count as 1 and 0, and strings are refused.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式
        long result = 0;

        left = exclusiveOrExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 96:
                tk = consumeToken(96);

                right = exclusiveOrExpression(execute);

                if (execute)
                {
                    if (isConstant)
                    {
                        // 第一个值
                        if (left.isSubrange())
                        {
                            value = resolveValue(left.getSubrangeValue(), tk.beginLine,
                                    tk.beginColumn);
                        }
                        else
                        {
                            value = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        result = toLong(value, tk.beginLine, tk.beginColumn).longValue();
                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.beginLine, tk.beginColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.beginLine,
                                tk.beginColumn);
                    }

                    result |= toLong(value, tk.endLine, tk.endColumn);
                }

                break;

            default:
                choiceFailures[23] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        result1.setContainer(new Long(result));

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 按位异或表达式: AndExpression ( ^ AndExpression )*
     *
     * @param execute
     *            boolean
     * @return WrapperObject
     */
    public final WrapperObject exclusiveOrExpression(boolean execute)
            throws ParseException
    {
        // Bitwise XOR with the same conversions: 6 ^ 3 gives the Long 5.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式
        long result = 0;

        left = andExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 98:
                tk = consumeToken(98);

                right = andExpression(execute);

                if (execute)
                {
                    if (isConstant)
                    {
                        // 第一个值
                        if (left.isSubrange())
                        {
                            value = resolveValue(left.getSubrangeValue(), tk.beginLine,
                                    tk.beginColumn);
                        }
                        else
                        {
                            value = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        result = toLong(value, tk.beginLine, tk.beginColumn).longValue();
                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.endLine, tk.endColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.endLine,
                                tk.endColumn);
                    }

                    result ^= toLong(value, tk.endLine, tk.endColumn);
                }

                break;

            default:
                choiceFailures[24] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        result1.setContainer(new Long(result));

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 按位与表达式: EqualityExpression ( & EqualityExpression )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject andExpression(boolean execute)
            throws ParseException
    {
        // Bitwise AND with the same conversions: 6 & 3 gives the Long 2. This level sits above the
        // equality level, so a & b == c groups as a & (b == c), and the comparison's Boolean then
        // counts as 1 or 0.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式
        long result = 0;

        left = equalityExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 97:
                tk = consumeToken(97);

                right = equalityExpression(execute);

                if (execute)
                {
                    if (isConstant)
                    {
                        // 第一个值
                        if (left.isSubrange())
                        {
                            value = resolveValue(left.getSubrangeValue(), tk.beginLine,
                                    tk.beginColumn);
                        }
                        else
                        {
                            value = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        result = toLong(value, tk.beginLine, tk.beginColumn).longValue();
                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.endLine, tk.endColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.endLine,
                                tk.endColumn);
                    }

                    result &= toLong(value, tk.endLine, tk.endColumn);
                }

                break;

            default:
                choiceFailures[25] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        result1.setContainer(new Long(result));

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 相等比较表达式: RelationalExpression ( (100 | 101) RelationalExpression )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject equalityExpression(boolean execute)
            throws ParseException
    {
        // Two equality kinds, 100 and 101. Both operands are resolved and
        // OperatorEvaluator.evaluate applies the operator named by the token text. A chain folds
        // from the left, so a == b == c compares the result of a == b with c.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式
        Object temp = null;

        left = relationalExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 100:
            case 101:

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 100:
                    tk = consumeToken(100);

                    break;

                case 101:
                    tk = consumeToken(101);

                    break;

                default:
                    choiceFailures[27] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                right = relationalExpression(execute);

                if (execute)
                {
                    if (isConstant)
                    {
                        if (left.isSubrange())
                        {
                            temp = resolveValue(left.getSubrangeValue(), tk.beginLine, tk.beginColumn);
                        }
                        else
                        {
                            temp = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.beginLine, tk.beginColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.beginLine,
                                tk.beginColumn);
                    }

                    // 重新计算结果
                    temp = OperatorEvaluator.evaluate(tk.image, temp, value,
                            tk.beginLine, tk.beginColumn);
                }

                break;

            default:
                choiceFailures[26] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        // The container holds whatever OperatorEvaluator returned for the last
                        // operator of the chain.
                        result1.setContainer(temp);

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 关系比较表达式: ShiftExpression ( 比较运算符 ShiftExpression )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject relationalExpression(boolean execute)
            throws ParseException
    {
        // Six comparison kinds go through OperatorEvaluator.evaluate by token text, folded from
        // the left as in equalityExpression.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式
        Object temp = null;

        left = shiftExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 37:
            case 40:
            case 102:
            case 103:
            case 104:
            case 105:

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 103:
                    tk = consumeToken(103);

                    break;

                case 105:
                    tk = consumeToken(105);

                    break;

                case 104:
                    tk = consumeToken(104);

                    break;

                case 102:
                    tk = consumeToken(102);

                    break;

                case 40:
                    tk = consumeToken(40);

                    break;

                case 37:
                    tk = consumeToken(37);

                    break;

                default:
                    choiceFailures[29] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                right = shiftExpression(execute);

                if (execute)
                {
                    if (isConstant)
                    {
                        if (left.isSubrange())
                        {
                            temp = resolveValue(left.getSubrangeValue(), tk.beginLine, tk.beginColumn);
                        }
                        else
                        {
                            temp = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.beginLine, tk.beginColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.beginLine,
                                tk.beginColumn);
                    }

                    // 重新计算结果
                    temp = OperatorEvaluator.evaluate(tk.image, temp, value,
                            tk.beginLine, tk.beginColumn);
                }

                break;

            default:
                choiceFailures[28] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        result1.setContainer(temp);

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 移位表达式: AdditiveExpression ( ( << | >> | >>> ) AdditiveExpression )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject shiftExpression(boolean execute)
            throws ParseException
    {
        // Shifts work on longs. The amount goes through toLong and is cast to int, and Java uses
        // only its low six bits for a long shift, so 1 << 3 gives 8 and 1 << 64 gives 1.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        long result = 0;
        boolean isConstant = true; // 是否是常量表达式

        left = additiveExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 106:
            case 107:
            case 108:

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 108:
                    tk = consumeToken(108);

                    break;

                case 107:
                    tk = consumeToken(107);

                    break;

                case 106:
                    tk = consumeToken(106);

                    break;

                default:
                    choiceFailures[31] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                right = additiveExpression(execute);

                if (execute)
                {
                    if (isConstant)
                    {
                        if (left.isSubrange())
                        {
                            value = resolveValue(left.getSubrangeValue(), tk.beginLine,
                                    tk.beginColumn);
                        }
                        else
                        {
                            value = resolveValue(left.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        result = toLong(value, tk.beginLine, tk.beginColumn).longValue();
                        isConstant = false;
                    }

                    // 最后的一个值
                    if (right.isSubrange())
                    {
                        value = resolveValue(right.getSubrangeValue(), tk.beginLine, tk.beginColumn);
                    }
                    else
                    {
                        value = resolveValue(right.getContainer(), tk.beginLine,
                                tk.beginColumn);
                    }

                    long temp = toLong(value, tk.endLine, tk.endColumn).longValue();

                    // The token text is the operator itself, so exactly one of the three tests
                    // below matches.
                    if (tk.image.equals("<<"))
                    { // 左移
                        result <<= (int) temp;
                    }

                    if (tk.image.equals(">>"))
                    { // 右移
                        result >>= (int) temp;
                    }

                    if (tk.image.equals(">>>"))
                    { // 无符号右移
                        result >>>= (int) temp;
                    }
                }

                break;

            default:
                choiceFailures[30] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();
                        result1.setContainer(new Long(result));

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 加减及集合并差表达式: MultiplicativeExpression ( ( + | - | UNION | MINUS )
     * MultiplicativeExpression )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject additiveExpression(boolean execute)
            throws ParseException
    {
        // userType records what the first operand chose: 1 joins strings, 2 adds numbers, 3
        // combines sets with UNION and MINUS. The first operand alone fixes the mode, so mixing +
        // with UNION in one chain is an error either way round.
        Token tk = null;
        WrapperObject left = null;
        WrapperObject right = null;
        boolean isConstant = true; // 是否是常量表达式

        /**
         * 1. 字符串相加
         * 2. 数值运算
         * 3. 集合运算
         */
        int userType = 0;
        double number = 0;
          // 保存数值
        StringBuffer strBuffer =
                null; // 保存字符串
        Set participantCollection =
                null; // 保存Set集合

        left = multiplicativeExpression(execute);

        Object value = null;

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 41:
            case 42:
            case 86:
            case 87:
                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 87:
                    tk = consumeToken(87);

                    break;

                case 86:
                    tk = consumeToken(86);

                    break;

                case 42:
                    tk = consumeToken(42);

                    break;

                case 41:
                    tk = consumeToken(41);

                    break;

                default:
                    choiceFailures[33] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                right = multiplicativeExpression(execute);

                if (execute)
                {
                    if ((tk.image.equals("+")) || (tk.image.equals("-")))
                    { // 算术运算的加减运算

                        if (isConstant)
                        {
                            if (left.isSubrange())
                            {
                                value = resolveValue(left.getSubrangeValue(), tk.beginLine,
                                        tk.beginColumn);
                            }
                            else
                            {
                                value =
                                        resolveValue(left.getContainer(),
                                                tk.beginLine, tk.beginColumn);
                            }

                            // A string on the left makes + a concatenation. "ab" + 1 appends the
                            // resolved Double and gives ab1.0, while 1 + "ab" takes the numeric
                            // path and fails in toNumber. Minus on a string is refused.
                            if (value instanceof String)
                            {
                                strBuffer = new StringBuffer();
                                strBuffer.append((String) value);
                                userType = 1; // 字符串相加
                            }
                            else
                            {
                                // The first operand of a numeric chain goes through toNumber, so
                                // Booleans and Characters count as numbers: true + 1 gives 2.0.
                                number = toNumber(value, tk.endLine, tk.endColumn)
                                        .doubleValue();
                                userType = 2; // 数值运算
                            }

                            isConstant = false;
                        }
                        else
                        {
                            if (userType == 3)
                            { // 参与者集合
                                throw new ParseException("算符左边值类型是PARTICIPANT_SET, 不能参与数值运算, 行号: "
                                        + tk.beginLine + " 列号: " + tk.beginColumn);
                            }
                        }

                        // 最后的一个值
                        if (right.isSubrange())
                        {
                            value = resolveValue(right.getSubrangeValue(), tk.beginLine,
                                    tk.beginColumn);
                        }
                        else
                        {
                            value = resolveValue(right.getContainer(), tk.beginLine,
                                    tk.beginColumn);
                        }

                        if (userType == 1)
                        { // 字符串相加
                            if (tk.image.equals("+"))
                            {
                                // break leaves the switch and continues the loop, skipping the
                                // numeric code below.
                                strBuffer.append(value);

                                break;
                            }
                            else
                            {
                                throw new ParseException("减运算不能用于字符串类型, 行号: "
                                        + tk.beginLine + " 列号: " + tk.beginColumn);
                            }
                        }

                        // Right operands of a numeric chain are converted the same way, so a
                        // string on the right, as in 1 + "a", is refused.
                        double temp = toNumber(value, tk.endLine, tk.endColumn)
                                .doubleValue();

                        if (tk.image.equals("+"))
                        {
                            number += temp;
                        }
                        else if (tk.image.equals("-"))
                        {
                            number -= temp;
                        }
                    }
                    else
                    {
                        // 集合运算, 只在第一次运算时取左边的值
                        if (isConstant)
                        {
                            // UNION and MINUS need a Set on both sides. addAll and removeAll work
                            // on the Set the left operand resolved to, and later operators
                            // continue on that same Set, so a UNION b MINUS c means (a UNION b)
                            // MINUS c.
                            if (left.isSubrange())
                            {
                                value =
                                        resolveValue(left.getSubrangeValue(),
                                                tk.endLine, tk.endColumn);
                            }
                            else
                            {
                                value =
                                        resolveValue(left.getContainer(),
                                                tk.endLine, tk.endColumn);
                            }

                            if (!(value instanceof Set))
                            {
                                throw new ParseException(
                                        "集合运算符UNION/MINUS左边表达式的值不是集合类型, 行号:"
                                        + tk.beginLine + " 列号: " + tk.beginColumn);
                            }

                            participantCollection = (Set) value;
                            isConstant = false;
                            userType = 3;
                        }
                        else
                        {
                            if (userType != 3)
                            {
                                throw new ParseException(
                                        "集合运算符UNION/MINUS左边表达式的值不是集合类型, 行号:"
                                        + tk.beginLine + " 列号: " + tk.beginColumn);
                            }
                        }

                        // 最后的一个值
                        if (right.isSubrange())
                        {
                            value = resolveValue(right.getSubrangeValue(), tk.endLine,
                                    tk.endColumn);
                        }
                        else
                        {
                            value = resolveValue(right.getContainer(), tk.endLine,
                                    tk.endColumn);
                        }

                        if (!(value instanceof Set))
                        {
                            throw new ParseException(
                                    "集合运算符UNION/MINUS右边表达式的值不是集合类型, 行号:" + tk.endLine
                                    + " 列号: " + tk.endColumn);
                        }

                        Set tempCollection = (Set) value;

                        if (tk.image.equals("UNION"))
                        { // UNION
                            participantCollection.addAll(tempCollection);
                        }

                        if (tk.image.equals("MINUS"))
                        { // MINUS
                            participantCollection.removeAll(tempCollection);
                        }
                    }
                }

                break;

            default:
                choiceFailures[32] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        WrapperObject result1 = new WrapperObject();

                        // A concatenation result is wrapped in double quotes again. It then stays
                        // a string value and is not taken for a variable name when it is resolved
                        // later.
                        if (userType == 1)
                        {
                            result1.setContainer(
                                "\"" + strBuffer.toString() + "\"");
                        }
                        else if (userType == 2)
                        {
                            // Arithmetic results are Doubles, so 2 + 3 gives 5.0.
                            result1.setContainer(new Double(number));
                        }
                        else
                        {
                            result1.setContainer(participantCollection);
                        }

                        return result1;
                    }
                }

                return null;
            }
        }
    }

    /**
     * 乘除及集合交表达式: UnaryExpression ( ( * | / | % | INTERSECT ) UnaryExpression )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject multiplicativeExpression(boolean execute)
            throws ParseException
    {
        Token tk = null; // 运算符
        WrapperObject left = null; // 操作数(value表达式)
        WrapperObject right = null; // 操作数(value表达式)
        boolean isConstant = true; // 是否是常量表达式
        boolean isArith = true; // 是否算数运算
        double number = 0; // 计算的值
        Set participantCollection =
                null; // 参与者集合对象

        Object value = null;

        // The first operand is read once and kept unresolved until the first operator arrives.
        // With no operator, the original wrapper goes back to the caller unchanged.
        left = unaryExpression(execute);

        if (execute)
        {
            if (left.isSubrange())
            {
                value = left.getSubrangeValue();
            }
            else
            {
                value = left.getContainer();
            }
        }

        for (;;)
        {
            switch ((nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 90:
            case 88:
            case 89:
            case 43:

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 43:
                    tk = consumeToken(43);

                    break;

                case 88:
                    tk = consumeToken(88);

                    break;

                case 89:
                    tk = consumeToken(89);

                    break;

                case 90:
                    tk = consumeToken(90);

                    break;

                default:
                    choiceFailures[35] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                right = unaryExpression(execute);

                if (execute)
                {
                    Object temp = null;

                    if (right.isSubrange())
                    {
                        temp = right.getSubrangeValue();
                    }
                    else
                    {
                        temp = right.getContainer();
                    }

                    // INTERSECT keeps in the left Set only the elements also in the right Set,
                    // using retainAll on the left operand's Set. isArith becomes false after the
                    // first INTERSECT, so a later *, / or % in the same chain is refused, and so
                    // is INTERSECT after an arithmetic operator.
                    if (tk.image.equals("INTERSECT"))
                    {
                        if (isConstant)
                        {
                            value = resolveValue(value, tk.beginLine, tk.beginColumn);

                            if (!(value instanceof Set))
                            {
                                throw new ParseException(
                                        "集合运算符INTERSECT左边表达式的值不是集合类型, 行号:"
                                        + tk.beginLine + " 列号: " + tk.beginColumn);
                            }

                            participantCollection = (Set) value;

                            isConstant = false;
                        }
                        else
                        {
                            if (isArith)
                            {
                                throw new ParseException(
                                        "集合运算符INTERSECT左边表达式的值不是集合类型, 行号:"
                                        + tk.beginLine + " 列号: " + tk.beginColumn);
                            }
                        }

                        isArith = false;

                        value = resolveValue(temp, tk.beginLine, tk.beginColumn);

                        if (!(value instanceof Set))
                        {
                            throw new ParseException(
                                    "集合运算符INTERSECT右边表达式的值不是集合类型, 行号:" + tk.endLine
                                    + " 列号: " + tk.endColumn);
                        }

                        participantCollection.retainAll((Set) value);
                    }
                    else
                    {
                        // 第一次执行的时候
                        if (isConstant)
                        {
                            value = resolveValue(value, tk.beginLine, tk.beginColumn);

                            // The first operand of *, / or % must convert through toNumber.
                            number = toNumber(value, tk.endLine, tk.endColumn).doubleValue();

                            isConstant = false;
                            isArith = true;
                        }
                        else
                        {
                            if (!isArith)
                            {
                                throw new ParseException(
                                        "算符左边值类型是PARTICIPANT_SET, 不能参与数值运算, 行号:"
                                        + tk.endLine + " 列号: " + tk.endColumn);
                            }
                        }

                        value = resolveValue(temp, tk.beginLine, tk.beginColumn);

                        double temp2 = toNumber(value, tk.endLine, tk.endColumn).doubleValue();

                        // * and / follow double arithmetic. % works on the integer parts, so 7.9 %
                        // 3 computes 7 % 3 = 1, and the result is kept as a double.
                        if (tk.image.equals("*"))
                        {
                            number *= temp2;
                        }
                        else if (tk.image.equals("/"))
                        {
                            number /= temp2;
                        }
                        else if (tk.image.equals("%"))
                        {
                            number = ((long) number % (long) temp2);
                        }
                    }
                }

                break;

            default:
                choiceFailures[34] = tokenCount;

                if (execute)
                {
                    if (isConstant)
                    {
                        return left;
                    }
                    else
                    {
                        if (isArith)
                        {
                            WrapperObject result1 = new WrapperObject();
                            result1.setContainer(new Double(number));

                            return result1;
                        }
                        else
                        {
                            WrapperObject result1 = new WrapperObject();
                            result1.setContainer((Object) participantCollection);

                            return result1;
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * 一元表达式: UnaryExpressionNotPlusMinus | ( + | - ) UnaryExpression |
     * PreIncrementExpression | PreDecrementExpression
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject unaryExpression(boolean execute)
            throws ParseException
    {
        // A unary + or - applies only when the operand resolves to a Number, and the result is a
        // Double. A Character operand is refused here even though toNumber could convert it.
        Token tk = null;
        WrapperObject result = null;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 95:
        case 99:
            result = unaryExpressionNotPlusMinus(execute);

            if (execute)
            {
                return result;
            }

            return null;

        case 86:
        case 87:
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 87:
                tk = consumeToken(87);

                break;

            case 86:
                tk = consumeToken(86);

                break;

            default:
                choiceFailures[36] = tokenCount;
                consumeToken(-1);
                throw new ParseException();
            }

            // The operand is parsed by a recursive call, so - - 5 nests and gives 5.0.
            result = unaryExpression(execute);

            if (execute)
            {
                Object temp = null;

                if (result.isSubrange())
                {
                    temp = result.getSubrangeValue();
                }
                else
                {
                    temp = result.getContainer();
                }

                temp = resolveValue(temp, tk.beginLine, tk.beginColumn);

                // Strings, Booleans and sets are refused with a sign-change error.
                if (temp instanceof Number)
                {
                    WrapperObject result1 = new WrapperObject();
                    Double temp1 = toNumber(temp, tk.endLine, tk.endColumn);

                    if (tk.image.equals("-"))
                    {
                        result1.setContainer(new Double(-temp1.doubleValue()));
                    }
                    else
                    {
                        result1.setContainer(temp1);
                    }

                    return result1;
                }
                else
                {
                    throw new ParseException("数据对象无法进行改变符号运算, 行号: " + tk.beginLine
                            + " 列号: " + tk.beginColumn);
                }
            }

            return null;

        case 91:
            result = preIncrementExpression(execute);

            if (execute)
            {
                return result;
            }

            return null;

        case 92:
            result = preDecrementExpression(execute);

            if (execute)
            {
                return result;
            }

            return null;

        default:
            choiceFailures[37] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * 前置的自增表达式
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject preIncrementExpression(boolean execute)
            throws ParseException
    {
        // ++ before a primary. A name must be a variable holding a Number: locals and globals are
        // searched in expression mode, locals only in script mode. A numeric operand that is not a
        // name gives its value plus one without storing anything, and any other operand is an
        // error.
        WrapperObject result = null;
        Object temp = null;
        int lineno = 0;
        int colno = 0;

        Token tk = consumeToken(91);

        result = primaryExpression(execute);

        if (execute)
        {
            lineno = this.token_source.lastPosition.getLine();
            colno = this.token_source.lastPosition.getColumn();
        }

        if (execute)
        {
            if (result.isSubrange())
            {
                temp = result.getSubrangeValue();
            }
            else
            {
                temp = result.getContainer();
            }

            Variable var = null;
            Object obj = null;
            double count = 0;

            if (temp instanceof String)
            {
                String str = (String) temp;

                // Only an unquoted name counts as a variable; a quoted string operand is refused
                // at once.
                if (str.charAt(0) != '"')
                { // 变量
                    if (parseMode == 1)
                    { // 表达式方式
                        var = this.findVariable(str);
                    }

                    if (parseMode == 2)
                    { // 脚本方式
                        var = this.findLocalVariable(str);
                    }

                    if (var == null)
                    {
                        throw new ParseException("变量未定义, 变量名: " + str + " , 行号: "
                                + lineno + " 列号: " + colno);
                    }
                    else
                    {
                        obj = var.getValue();

                        if ((obj == null) || !(obj instanceof Number))
                        {
                            throw new ParseException("数据对象不能进行自增操作, 行号: "
                                    + lineno + " 列号: " + colno);
                        }
                    }
                }
                else
                {
                    throw new ParseException("数据对象不能进行自增操作, 行号: " + lineno + " 列号: "
                            + colno);
                }
            }

            // The returned wrapper holds the Variable as owner with a null index, which lets
            // expression assign into the same variable, and the value read back as container, so
            // ++x yields the value after the increment.
            if (var != null)
            {
                count = ((Number) obj).doubleValue() + 1;

                try
                {
                    // The new value is stored in the variable's own kind. Kinds 3 and 4 round to
                    // the nearest whole number (2 becomes 3). Kind 5 stores a Float and kind 6 a Double. Other
                    // kinds keep their old value, and a rejected store is ignored. The result is
                    // the variable's value read back afterwards.
                    switch (var.getKind())
                    {
                    case 3:
                        var.setValue(new Integer((int) Math.round(count)));

                        break;

                    case 4:
                        var.setValue(new Long(Math.round(count)));

                        break;

                    case 5:
                        var.setValue(new Float((float) count));

                        break;

                    case 6:
                        var.setValue(new Double(count));

                        break;

                    default:
                        break;
                    }
                }
                catch (Exception ex)
                {
                    // 类型不兼容时忽略
                }

                WrapperObject returnObj = new WrapperObject();
                returnObj.setOwner(var);
                returnObj.setContainer(var.getValue());

                return returnObj;
            }
            else
            {
                // The result is a Double one greater than the operand, and it is not stored
                // anywhere.
                if (temp instanceof Number)
                {
                    WrapperObject returnObj = new WrapperObject();
                    count = ((Number) temp).doubleValue();
                    returnObj.setContainer(new Double(count + 1));

                    return returnObj;
                }
                else
                {
                    throw new ParseException("数据对象不能进行自增操作, 行号: " + tk.endLine + " 列号: "
                            + tk.endColumn);
                }
            }
        }

        return null;
    }

    /**
     * 前置的自减表达式
     *
     * @param execute
     *            boolean
     * @throws ParseException
     */
    public final WrapperObject preDecrementExpression(boolean execute)
            throws ParseException
    {
        // Mirror of preIncrementExpression with one subtracted. A variable holding the Integer 3
        // ends up holding 2, and the result again carries the value read back from the variable.
        WrapperObject result = null;
        Object temp = null;
        int lineno = 0;
        int colno = 0;

        Token tk = consumeToken(92);

        result = primaryExpression(execute);

        if (execute)
        {
            lineno = this.token_source.lastPosition.getLine();
            colno = this.token_source.lastPosition.getColumn();
        }

        if (execute)
        {
            if (result.isSubrange())
            {
                temp = result.getSubrangeValue();
            }
            else
            {
                temp = result.getContainer();
            }

            Variable var = null;
            Object obj = null;
            double count = 0;

            if (temp instanceof String)
            {
                String str = (String) temp;

                if (str.charAt(0) != '"')
                { // 变量
                    if (parseMode == 1)
                    { // 表达式方式
                        var = this.findVariable(str);
                    }

                    if (parseMode == 2)
                    { // 脚本方式
                        var = this.findLocalVariable(str);
                    }

                    if (var == null)
                    {
                        throw new ParseException("变量未定义, 变量名: " + str + " , 行号: "
                                + lineno + " 列号: " + colno);
                    }
                    else
                    {
                        obj = var.getValue();

                        if ((obj == null) || !(obj instanceof Number))
                        {
                            throw new ParseException("数据对象不能进行自减操作, 行号: "
                                    + lineno + " 列号: " + colno);
                        }
                    }
                }
                else
                {
                    throw new ParseException("数据对象不能进行自减操作, 行号: " + lineno + " 列号: "
                            + colno);
                }
            }

            if (var != null)
            {
                count = ((Number) obj).doubleValue() - 1;

                try
                {
                    switch (var.getKind())
                    {
                    case 3:
                        var.setValue(new Integer((int) Math.round(count)));

                        break;

                    case 4:
                        var.setValue(new Long(Math.round(count)));

                        break;

                    case 5:
                        var.setValue(new Float((float) count));

                        break;

                    case 6:
                        var.setValue(new Double(count));

                        break;

                    default:
                        break;
                    }
                }
                catch (Exception ex)
                {
                    // 类型不兼容时忽略
                }

                WrapperObject returnObj = new WrapperObject();
                returnObj.setOwner(var);
                returnObj.setContainer(var.getValue());

                return returnObj;
            }
            else
            {
                if (temp instanceof Number)
                {
                    WrapperObject returnObj = new WrapperObject();
                    count = ((Number) temp).doubleValue();
                    returnObj.setContainer(new Double(count - 1));

                    return returnObj;
                }
                else
                {
                    throw new ParseException("数据对象不能进行自减操作, 行号: " + tk.endLine + " 列号: "
                            + tk.endColumn);
                }
            }
        }

        return null;
    }

    /**
     * UnaryExpressionNotPlusMinus: PostfixExpression | ( ~ | ! ) UnaryExpression
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject unaryExpressionNotPlusMinus(boolean execute)
            throws ParseException
    {
        // Operands that start a primary go to postfixExpression. Kinds 95 and 99 start a prefix
        // operator, and the token text below decides between ~ and !.
        Token tk = null;
        WrapperObject result = null;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
            result = postfixExpression(execute);

            if (execute)
            {
                return result;
            }

            return null;

        case 99:
        case 95:

            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 95:
                tk = consumeToken(95);

                break;

            case 99:
                tk = consumeToken(99);

                break;

            default:
                choiceFailures[38] = tokenCount;
                consumeToken(-1);
                throw new ParseException();
            }

            result = unaryExpression(execute);

            if (execute)
            {
                Object temp = null;

                if (result.isSubrange())
                {
                    temp = result.getSubrangeValue();
                }
                else
                {
                    temp = result.getContainer();
                }

                temp = resolveValue(temp, tk.endLine, tk.endColumn);

                // ~ complements the truncated long, so ~5 gives -6.
                if (tk.image.equals("~"))
                {
                    Long temp1 = toLong(temp, tk.endLine, tk.endColumn);
                    WrapperObject result1 = new WrapperObject();
                    result1.setContainer(new Long(~temp1.longValue()));

                    return result1;
                }

                // ! negates isTruthy, so !0 and !"" are true and !"a" is false.
                if (tk.image.equals("!"))
                {
                    boolean boolValue = isTruthy(temp);

                    // 非运算
                    WrapperObject result1 = new WrapperObject();
                    result1.setContainer(new Boolean(!boolValue));

                    return result1;
                }

                throw new Error("Missing return statement in function");
            }

            return null;

        default:
            choiceFailures[39] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * 后缀表达式: PrimaryExpression [ ++ | -- | IS EMPTY ]
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject postfixExpression(boolean execute)
            throws ParseException
    {
        // kind records which postfix form was read: 0 none, 1 ++ or --, 2 the IS EMPTY check.
        int lineno = 0;
        int colno = 0;
        WrapperObject result = null;

        Object temp = null;
        int kind = 0;
          // 0 - primaryExpression 1 - ++ -- 2 - is empty
        Token tk = null;
        WrapperObject tmp = primaryExpression(execute);

        if (execute)
        {
            lineno = this.token_source.lastPosition.getLine();
            colno = this.token_source.lastPosition.getColumn();
        }

        // After the primary comes an optional ++ or --, or the two-token check of kinds 38 and 39
        // handled below as IS EMPTY.
        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 38:
        case 91:
        case 92:
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 92:
                tk = consumeToken(92);

                kind = 1; // ++, --
                break;

            case 91:
                tk = consumeToken(91);

                kind = 1; // ++, --

                break;

            case 38: // is empty
                consumeToken(38);

                consumeToken(39);

                kind = 2;

                break;

            default:
                choiceFailures[40] = tokenCount;
                consumeToken(-1);
                throw new ParseException();
            }

            break;

        default:
            choiceFailures[41] = tokenCount;
        }

        // x++ and x-- store the changed value but yield the value read before the change, so y =
        // x++ with x holding 2 leaves y as 2 and x as 3. A refused store is ignored.
        if (execute && (kind == 1))
        {
            // 检查是否是数字
            Object temp1 = null;

            if (tmp.isSubrange())
            {
                temp1 = tmp.getSubrangeValue();
            }
            else
            {
                temp1 = tmp.getContainer();
            }

            Variable var = null;
            Object obj = null;
            double count = 0;

            if (temp1 instanceof String)
            {
                String str = (String) temp1;

                if (str.charAt(0) != '"')
                { // 变量
                    if (parseMode == 1)
                    { // 表达式方式
                        var = this.findVariable(str);
                    }

                    if (parseMode == 2)
                    { // 脚本方式
                        var = this.findLocalVariable(str);
                    }

                    if (var == null)
                    {
                        throw new ParseException("变量未定义, 变量名: " + str + " , 行号: "
                                + lineno + " 列号: " + colno);
                    }
                    else
                    {
                        obj = var.getValue();

                        if ((obj == null) || !(obj instanceof Number))
                        {
                            throw new ParseException("数据对象不能进行自增减操作, 行号: "
                                    + lineno + " 列号: " + colno);
                        }
                    }
                }
                else
                {
                    throw new ParseException("字符串不能进行自增减操作, 行号: " + lineno + " 列号: "
                            + colno);
                }
            }

            if (var != null)
            {
                count = ((Number) obj).doubleValue();

                if (tk.image.equals("++"))
                {
                    count += 1;
                }
                else if (tk.image.equals("--"))
                {
                    count -= 1;
                }

                try
                {
                    switch (var.getKind())
                    {
                    case 3:
                        var.setValue(new Integer((int) Math.round(count)));

                        break;

                    case 4:
                        var.setValue(new Long(Math.round(count)));

                        break;

                    case 5:
                        var.setValue(new Float((float) count));

                        break;

                    case 6:
                        var.setValue(new Double(count));

                        break;

                    default:
                        break;
                    }
                }
                catch (Exception ex)
                {
                    // 类型不兼容时忽略
                }

                result = new WrapperObject();
                result.setContainer(obj);
            }
            else
            {
                // A numeric operand that is not a variable gives a Double one above or below its
                // value, and nothing is stored.
                if (temp1 instanceof Number)
                {
                    count = ((Number) temp1).doubleValue();
                    result = new WrapperObject();

                    if (tk.image.equals("++"))
                    {
                        result.setContainer(new Double(count + 1));
                    }
                    else if (tk.image.equals("--"))
                    {
                        result.setContainer(new Double(count - 1));
                    }
                }
                else
                {
                    throw new ParseException("数据对象不能进行自增减操作, 行号: " + lineno + " 列号: "
                            + colno);
                }
            }
        }

        if (execute && (kind == 2))
        {

            if (tmp.isSubrange())
            {
                temp = resolveValue(tmp.getSubrangeValue(), lineno, colno);
            }
            else
            {
                temp = resolveValue(tmp.getContainer(), lineno, colno);
            }

            // IS EMPTY accepts only a Set and yields a Boolean; a List or a null value is refused.
            if (!(temp instanceof Set))
            {
                throw new ParseException("集合运算符 IS EMPTY 的左边表达式的值不是集合类型, 行号:"
                        + lineno + " 列号: " + colno);
            }

            Set collection = (Set) temp;
            result = new WrapperObject();

            if (collection == null)
            {
                result.setContainer(new Boolean(true));
            }
            else
            {
                result.setContainer(new Boolean(collection.isEmpty()));
            }
        }

        // Without a postfix operator the primary's wrapper is returned unchanged, so it can still
        // be an assignment target.
        if (execute)
        {
            if (kind != 0)
            {
                return result;
            }
            else
            {
                return tmp;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * 基本表达式: PrimaryPrefix ( PrimarySuffix )*
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject primaryExpression(boolean execute)
            throws ParseException
    {
        // Parses a prefix and then any number of suffixes: an argument list, brackets or member
        // access. Each suffix receives the wrapper built so far.
        WrapperObject result = null;
        WrapperObject temp = null;

        int isCall = 0;
          // 表示该表达式是否带有后缀
                                   // 0 --- 没有后缀
                                   // 1 --- 带有后缀
        int lineno = 0;
        int colno = 0;

        temp = primaryPrefix(execute);

        if (execute)
        {
            lineno = this.token_source.lastPosition.getStartLine();
            colno = this.token_source.lastPosition.getStartColumn();
        }

        result = temp;

        for (;;)
        {
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 74:
            case 78:
            case 82:
                result = primarySuffix(execute, result);
                isCall = 1;
                break;

            default:
                choiceFailures[42] = tokenCount;

                if (execute)
                {
                    if (isCall != 0)
                    {
                        return result;
                    }
                    else
                    { // 根据实际情况处理, 返回变量的value
                        // A class name written with the class prefix and no argument list is
                        // instantiated through its no-argument constructor when executing. With an
                        // argument list, primarySuffix builds the object instead. The wrapper is
                        // reused with indexType set back to 0.
                        if (temp.getIndexType() == 3)
                        { // 这是一个类型
                            try
                            {
                                String className = (String) temp.getContainer();
                                Class klass =
                                        ClassCache.getInstance().getClass(
                                        className);
                                Object retVal = klass.newInstance();

                                temp.setIndexType(0);
                                temp.setContainer(retVal);
                            }
                            catch (InstantiationException e)
                            {
                                throw new ParseException("实例化Java类失败, 类名 " + temp.getContainer()
                                        + ", 行号: " + lineno + ", 列号: " + colno
                                        + ". 详细信息: " + e.getMessage());
                            }
                            catch (IllegalAccessException e)
                            {
                                throw new ParseException("实例化Java类失败, 类名 " + temp.getContainer()
                                        + ", 行号: " + lineno + ", 列号: " + colno
                                        + ". 详细信息: " + e.getMessage());
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new ParseException("由于类没有找到导致实例化Java类失败, 类名 "
                                        + temp.getContainer() + ", 行号: " + lineno
                                        + ", 列号: " + colno + ". 详细信息: "
                                        + e.getMessage());
                            }
                        }

                        return temp;
                    }
                }

                // 假如不执行,将用到的变量名登记一下
                if (isCall == 0)
                {
                    // Only a prefix without suffixes is recorded here; names followed by suffixes
                    // are recorded by primarySuffix. Quoted strings and empty names are skipped,
                    // and nothing is recorded while varNameSet is null.
                    Object container = null;

                    if (temp != null)
                    {
                        if (temp.isSubrange())
                        {
                            container = temp.getSubrangeValue();
                        }
                        else
                        {
                            container = temp.getContainer();
                        }
                    }

                    if ((container != null) &&
                            (container instanceof String))
                    {
                        String name = (String) container;

                        if ((name.length() > 0) && (name.charAt(0) != '"') && (this.varNameSet != null))
                        {
                            this.varNameSet.add(name);
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * PrimaryPrefix: 类名 | Literal | 变量名 | ( Expression ) | 分派块
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject primaryPrefix(boolean execute)
            throws ParseException
    {
        // Alternatives: a literal, a name, a parenthesised expression, a class name after kind 56,
        // or an assignment block.
        Token tk = null;
        WrapperObject obj = null;
        WrapperObject result = null;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
            // Literal
            result = literal(execute);

            if (execute)
            {
                return result;
            }

            return null;

        case 71: // 变量或者函数名
            tk = consumeToken(71);

            // The name is returned even when not executing, because the callers read it in
            // name-collecting mode. It stays unresolved so it can be an assignment target or a
            // function name.
            obj = new WrapperObject();
            obj.setContainer(tk.image);

            return obj;

        case 74:
            consumeToken(74);

            // expression returns a resolved value, so a String comes back bare and is quoted again
            // below to keep resolveValue from treating it as a name. A parenthesised name
            // therefore cannot be assigned to, because its wrapper no longer holds the name.
            Object container = expression(execute);

            consumeToken(75);

            if (execute)
            {
                WrapperObject result1 = new WrapperObject();

                if (container instanceof String)
                {
                    result1.setContainer("\"" + (String) container + "\"");
                }
                else
                {
                    result1.setContainer(container);
                }

                return result1;
            }
            else
            {
                return null;
            }

        // Class form: kind 56, an identifier, then as many kind 82 and identifier pairs as
        // lookaheadSeqA confirms. indexType 3 marks the wrapper as a class name for
        // primaryExpression and primarySuffix.
        case 56:
            // 类名

            StringBuffer buf = new StringBuffer();

            tk = consumeToken(56);

            tk = consumeToken(71);

            buf.append(tk.image);

            INNER: for (;;)
            {
                // lookaheadSeqA(2) checks the next two tokens without consuming them, so a dot
                // followed by something other than a name is left for the suffix rules.
                if (!lookaheadSeqA(2))
                {
                    break INNER;
                }

                consumeToken(82);

                tk = consumeToken(71);

                buf.append(".");
                buf.append(tk.image);
            }

            WrapperObject prefixObj1 = new WrapperObject();
            prefixObj1.setIndexType(3); // 类类型
            prefixObj1.setContainer(buf.toString());

            return prefixObj1;

        case 76:

            // ASSIGNBLOCK
            ParticipantSet assignment = assignmentBlock(execute);

            // When executing, the set from the assignment block becomes the value. It can then be
            // stored in a variable or combined with UNION, MINUS or INTERSECT.
            if (execute)
            {
                WrapperObject result1 = new WrapperObject();
                result1.setContainer(assignment);

                return result1;
            }

            return null;

        default:
            choiceFailures[43] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * PrimarySuffix: Arguments | [ Expression [ : Expression ] ] | . 名称 [ Arguments ]
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject primarySuffix(boolean execute,
            WrapperObject tempObj) throws ParseException
    {
        // state tells the two forms of each suffix apart, as the comment above it lists.
        Token tk = null;
        ArrayList argumentList = null;
          // 参数列表
        Object value = null;

        WrapperObject result = null;
        int functionLine = 0;
        int functionCol = 0;
        Object rightIndex =
                null;
          // 右下标

        /**
         * 下标访问时: 0 -> 下标访问, 1 -> 子界访问
         * 成员访问时: 0 -> 成员变量, 1 -> 函数调用
         */
        int state = 0;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        // 函数的调用或者类的实例化
        case 74:

            // The position of the last token before the argument list is kept for messages about
            // the call.
            int callLineno = token_source.lastPosition.getLine();
            int callColno = token_source.lastPosition.getColumn();

            argumentList = arguments(execute);

            int indexType = tempObj.getIndexType();
            Object funcObj = (tempObj.isSubrange())
                    ? tempObj.getSubrangeValue()
                    : tempObj.getContainer();

            // The callee must be a name. A null, a non-string container or a quoted string is
            // refused, with a function or class message chosen by indexType.
            if ((funcObj == null) && (indexType != 3))
            {
                throw new ParseException("函数名不正确, 为空值, 行号: " + callLineno
                        + " 列号: " + callColno);
            }

            if ((funcObj == null) && (indexType == 3))
            {
                throw new ParseException("类名不正确, 为空值, 行号: " + callLineno
                        + " 列号: " + callColno);
            }

            Object retVal = null;

            if (funcObj instanceof String)
            {
                String functionName = (String) funcObj;

                // 字符串常量不能作为函数名或类名
                if (functionName.charAt(0) == '"')
                {
                    if (indexType != 3)
                    { // 函数名
                        throw new ParseException("函数名不正确, 函数名: " + functionName
                                + ", 行号: " + callLineno + " 列号: " + callColno);
                    }
                    else
                    { // 类名
                        throw new ParseException("类名不正确, 类名: " + functionName + ", 行号: "
                                + callLineno + " 列号: " + callColno);
                    }
                }

                if (execute)
                {
                    // Class names go to ReflectUtil.newInstance with the evaluated arguments. Any
                    // other name is a built-in function run by AssignFunctions.evaluate, which
                    // also receives the org engine, the process and this parser.
                    if (indexType == 3)
                    { // 类类型
                        String className = functionName;

                        try
                        {
                            Class klass =
                                    ClassCache.getInstance().getClass(className);
                            retVal = ReflectUtil.newInstance(klass,
                                    argumentList, callLineno, callColno);
                            result = new WrapperObject();
                            result.setContainer(retVal);
                        }
                        catch (ClassNotFoundException e)
                        {
                            throw new ParseException(
                                    "由于类没有找到导致实例化Java类失败, 类名 " + className
                                    + ", 行号: " + callLineno + ", 列号: " +
                                    callColno + ". 详细信息: " + e.getMessage());
                        }
                    }
                    else
                    {
                        // 函数
                        result = AssignFunctions.evaluate(functionName,
                                argumentList, callLineno, callColno,
                                this.orgEngine, this.processVO, this);

                        // The functions hand their result back as the wrapper's value (a String
                        // already quoted). It becomes the container the expression levels read.
                        result.setContainer(result.getValue());
                    }

                    return result;
                }
                else
                {
                    // When only parsing, class names pass unchecked, but a function name must be
                    // known to AssignFunctions. This is how isValid rejects calls to undefined
                    // functions.
                    if (indexType == 3)
                    { // 类类型
                        return null;
                    }

                    // 函数, 检查是否是已定义的函数
                    if (AssignFunctions.isKnownFunction(functionName))
                    {
                        return null;
                    }

                    throw new ParseException("未定义的函数: " + functionName +
                        ", 行号: " + callLineno + " 列号: " + callColno);
                }
            }
            else
            {
                if (indexType != 3)
                { // 函数名
                    throw new ParseException("函数名不正确, 函数名: " + funcObj + ", 行号: "
                            + callLineno + " 列号: " + callColno);
                }
                else
                { // 类名
                    throw new ParseException("类名不正确, 类名: " + funcObj + ", 行号: "
                            + callLineno + " 列号: " + callColno);
                }
            }

        case 78:

            // Bracket form: one index selects an element of a Map or a List; two indexes separated
            // by kind 84 select a substring of a String, both bounds inclusive.
            consumeToken(78);

            if (execute)
            {
                functionLine = this.token_source.lastPosition.getLine();
                functionCol = this.token_source.lastPosition.getColumn();
            }

            // 左下标表达式
            Object leftIndex1 = expression(execute);

            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 84:
                consumeToken(84);

                // 右下标表达式
                rightIndex = expression(execute);
                state = 1;

                break;

            default:
                choiceFailures[44] = tokenCount;
            }

            consumeToken(79);

            if (execute)
            {
                // The owner and index of the incoming wrapper are kept so that a container created
                // here can be stored back where the value came from.
                Object base = tempObj.getOwner();

                Object leftIndex2 = tempObj.getIndex();

                // 下标操作, 如果需要的话, 将左边的数据对象创建起来
                Object container1 = resolveValue(tempObj.getContainer(),
                        functionLine, functionCol);

                // A container that resolves to null is created on first use. A substring works on
                // an empty string. Otherwise a numeric index creates an ArrayList and any other
                // index a HashMap, so for a null m, m["k"] turns m into a HashMap.
                if (container1 == null)
                {
                    if (state == 1)
                    { // 对一个不存在值进行子界操作
                        tempObj.setContainer("");
                        container1 = "";
                    }
                    else
                    { // 新建List或者Map
                        if (leftIndex1 instanceof Number)
                        { // 创建List
                            container1 = new ArrayList();
                        }
                        else
                        { // 创建Map
                            container1 = new HashMap();
                        }

                        Object holder = tempObj.getContainer();

                        tempObj.setContainer(container1);

                        // 放回所属的数据对象
                        if (base == null)
                        { // 普通变量; 函数结果没有所属对象
                            // A plain variable receives the new container. A wrapper that holds no
                            // variable name, such as a function result, has nowhere to store it,
                            // so the container lives only for this expression.
                            Variable holderVar = (holder instanceof String)
                                    ? findVariable((String) holder) : null;

                            if (holderVar != null)
                            {
                                try
                                {
                                    holderVar.setValue(container1);
                                }
                                catch (WorkflowException ex)
                                {
                                    throw new ParseException("设置变量值执行错误, 行号: " +
                                        functionLine + " 列号: " + functionCol);
                                }
                            }
                        }
                        else if (base instanceof Map)
                        { // 指向Map
                           ((Map) base).put(leftIndex2, container1);
                        }
                        else if (base instanceof List)
                        { // 指向List
                            // The new container replaces the element at the old position of the
                            // outer List, and the Map case above does the same by key, so nested
                            // access such as a[0]["k"] builds both levels.
                            ListUtil.setAt((List) base, ((Number) leftIndex2).intValue(),
                                    container1);
                        }
                        else
                        { // 对象的成员变量
                            // For a member, a Record gets the container by field name. Other
                            // objects get it through a setter found by name, falling back to a
                            // public field of that name.
                            Class baseKlass = base.getClass();
                            String leftIndexName = (String) leftIndex2;

                            if (base instanceof Record)
                            {
                                ((Record) base).setFieldValue(leftIndexName, container1);
                            }
                            else
                            {
                                // 通过反射来处理
                                Field field = null;

                                try
                                {
                                    field =
                                            ReflectUtil.findDeclaredField(baseKlass,
                                            leftIndexName);

                                    ReflectUtil.findSetterByName(baseKlass,
                                            leftIndexName).invoke(base, new Object[] {container1});
                                }
                                catch (IllegalAccessException ex)
                                {
                                    throw new ParseException("设置对象的成员变量值执行错误 , 行号: " +
                                        functionLine + " 列号: " + functionCol +
                                        ". 出错原因: " + ex.getMessage());
                                }
                                catch (IllegalArgumentException ex3)
                                {
                                    throw new ParseException("设置对象的成员变量值执行错误 , 行号: " +
                                        functionLine + " 列号: " + functionCol +
                                        ". 出错原因: " + ex3.getMessage());
                                }
                                catch (InvocationTargetException ex)
                                {
                                    throw new ParseException("设置对象的成员变量值执行错误 , 行号: " +
                                        functionLine + " 列号: " + functionCol +
                                        ". 出错原因: " + ex.getMessage());
                                }
                                catch (NoSuchFieldException ex)
                                {
                                    throw new ParseException("设置对象的成员变量值执行错误, " +
                                        "没有定义成员变量：" + leftIndexName + "，行号: " +
                                        functionLine + " 列号: " + functionCol);
                                }
                                catch (NoSuchMethodException ex)
                                {
                                    if (!Modifier.isPublic(field.getModifiers()))
                                    {
                                        throw new ParseException("设置对象的成员变量值执行错误, " +
                                            "对象的成员变量没有申明为public或者没有提供设置方法，行号: " +
                                            functionLine + " 列号: " + functionCol);
                                    }
                                    else
                                    {
                                        // 直接设置
                                        try
                                        {
                                            field.set(base,
                                                    ReflectUtil.convertArg(
                                                            field.getType(),
                                                    container1, functionLine,
                                                    functionCol));
                                        }
                                        catch (IllegalAccessException ex1)
                                        {
                                            throw new ParseException(
                                                    "设置对象的成员变量值执行错误，行号: " + functionLine + ", 列号: "
                                                    + functionCol + ". " + "出错原因: " +
                                                    ex1.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A null index is an error for both the element form and the substring form.
                if (leftIndex1 == null)
                {
                    throw new ParseException("下标值为空, 行号: " + functionLine +
                        " 列号: " + functionCol);
                }

                // 对下标进行操作
                if (state == 0)
                { // 指向一个单独的下标对象
                    // Element reads return a wrapper with owner, index and indexType 1, so
                    // expression can assign into the same slot. A missing Map key gives null.
                    if (container1 instanceof Map)
                    {
                        result = new WrapperObject();

                        Map container = (Map) container1;
                        result.setOwner(container1);
                        result.setIndex(leftIndex1);
                        result.setIndexType(1);

                        Object unit1 = container.get(leftIndex1);

                        if (unit1 == null)
                        {
                            result.setContainer(unit1);
                        }
                        else
                        {
                            // String elements are quoted so they stay string values; other values
                            // pass unchanged.
                            if (unit1 instanceof String)
                            { // 作为字符串处理
                                result.setContainer("\"" + (String) unit1 + "\"");
                            }
                            else
                            {
                                result.setContainer(unit1);
                            }
                        }

                        return result;
                    }
                    else if (container1 instanceof List)
                    {
                        // List indexes must be numbers, and their integer part is used, so l[1.9]
                        // reads position 1.
                        if (!(leftIndex1 instanceof Number))
                        {
                            throw new ParseException("下标不是数值类型, 不能对java.util.List" +
                                "类型的数据对象执行下标运算, 行号: " + functionLine + " 列号: " +
                                functionCol);
                        }

                        result = new WrapperObject();

                        List container = (List) container1;
                        result.setOwner(container1);
                        result.setIndex(leftIndex1);
                        result.setIndexType(1);

                        int leftIndex3 = ((Number) leftIndex1).intValue();
                        Object unit2 = null;

                        // A position at or beyond the size gives null instead of an error.
                        if (leftIndex3 < container.size())
                        {
                            unit2 = container.get(leftIndex3);
                        }

                        if (unit2 == null)
                        {
                            result.setContainer(unit2);
                        }
                        else
                        {
                            if (unit2 instanceof String)
                            { // 作为字符串处理
                                result.setContainer("\"" + (String) unit2 + "\"");
                            }
                            else
                            {
                                result.setContainer(unit2);
                            }
                        }

                        return result;
                    }
                    else
                    {
                        throw new ParseException("数据对象不是java.util.Map或java.util." +
                            "List类型, 不能执行下标运算, 行号: " + functionLine + " 列号: " +
                            functionCol);
                    }
                }
                else
                {
                    // Substring bounds are inclusive, must not be negative, and left must not
                    // exceed right. The right bound is cut back to the last character, and a left
                    // bound past the end gives an empty string: for "abcdef", [1:3] is bcd, [4:9]
                    // is ef and [7:8] is empty.
                    if (container1 instanceof String)
                    { // 字串子界处理
                        if (!(leftIndex1 instanceof Number))
                        {
                            throw new ParseException("子界的左下标不是数值类型, 不能对java.lang.String" +
                                "类型的数据对象执行子界运算, 行号: " + functionLine + " 列号: " +
                                functionCol);
                        }

                        if (!(rightIndex instanceof Number))
                        {
                            throw new ParseException("子界的右下标不是数值类型, 不能对java.lang.String" +
                                "类型的数据对象执行子界运算, 行号: " + functionLine + " 列号: " +
                                functionCol);
                        }

                        int leftIndex4 = ((Number) leftIndex1).intValue();
                        int rightIndex1 = ((Number) rightIndex).intValue();

                        if (leftIndex4 < 0)
                        {
                            throw new ParseException("子界的左下标为负数, " +
                                "子界的下标值应该大于等于0，行号: " + functionLine + " 列号: " +
                                functionCol);
                        }

                        if (rightIndex1 < 0)
                        {
                            throw new ParseException("子界的右下标为负数, " +
                                "子界的下标值应该大于等于0，行号: " + functionLine + " 列号: " +
                                functionCol);
                        }

                        if (leftIndex4 > rightIndex1)
                        {
                            throw new ParseException(
                                    "子界的左下标大于右下标, 子界的左下标应该小于等于右下标，行号: " + functionLine
                                    + " 列号: " + functionCol);
                        }

                        // The incoming wrapper itself is updated and returned, so its owner and
                        // index still point to where the full string is held.
                        result = tempObj;

                        String container2 = (String) container1;
                        tempObj.setValue(container2);

                        // 校验子界是否超越上级子界
                        if (tempObj.isSubrange())
                        {
                            // A substring of a substring is relative to its parent and must fit
                            // inside it. s[1:4] covers bcde; for s[1:4][1:2], 1 and 2 are checked
                            // against 4 - 1 + 1 = 4 positions and then shifted by 1 to the
                            // absolute bounds 2 and 3, giving cd.
                            int parentLeftIndex =
                                    ((Number) tempObj.getIndex1()).intValue();
                            int boundaryCount =
                                    ((Number) tempObj.getIndex2()).intValue() -
                                    parentLeftIndex + 1;

                            if (leftIndex4 >= boundaryCount)
                            {
                                throw new ParseException(
                                        "子界的左下标超出上级子界的范围, 子界的左下标应该处于上级子界的范围内，行号: "
                                        + functionLine + " 列号: " + functionCol);
                            }

                            if (rightIndex1 >= boundaryCount)
                            {
                                throw new ParseException(
                                        "子界的右下标超出上级子界的范围, 子界的右下标应该处于上级子界的范围内，行号: "
                                        + functionLine + " 列号: " + functionCol);
                            }

                            leftIndex4 += parentLeftIndex;
                            rightIndex1 += parentLeftIndex;
                        }

                        // 存储总的左下标值
                        tempObj.setIndex1(Integer.valueOf(leftIndex4));

                        // 存储总的右下标值
                        tempObj.setIndex2(Integer.valueOf(rightIndex1));

                        // 标志
                        tempObj.setSubrange(true);

                        // 假如超越了字符串边界, 返回空字符串
                        String subrangeValue = "";

                        // The full string and the absolute bounds are now on the wrapper for a
                        // later substring assignment. The code below only fixes the text that is
                        // read.
                        int strLen = container2.length();

                        if (leftIndex4 < strLen)
                        {
                            if (rightIndex1 >= strLen)
                            { // 超界校验
                                rightIndex1 = strLen - 1;
                            }

                            subrangeValue =
                                    container2.substring(leftIndex4, rightIndex1 + 1);
                        }

                        // The substring is stored quoted, so resolveValue gives it back as a
                        // string value.
                        tempObj.setSubrangeValue("\"" + subrangeValue + "\"");

                        return result;
                    }
                    else
                    { // 除了java.lang.String类型外，不能进行子界操作
                        throw new ParseException("数据对象不是java.lang.String, 不能执行子界运算, 行号: "
                                + functionLine + " 列号: " + functionCol);
                    }
                }
            }
            else
            {
                // 假如不执行,将用到的变量名登记一下
                Object containerObj = null;

                // When not executing, a bare name before the brackets is recorded here. The index
                // expressions recorded their own names while they were parsed.
                if (tempObj != null)
                {
                    if (tempObj.isSubrange())
                    {
                        containerObj = tempObj.getSubrangeValue();
                    }
                    else
                    {
                        containerObj = tempObj.getContainer();
                    }
                }

                if ((containerObj != null) &&
                        (containerObj instanceof String))
                {
                    String name = (String) containerObj;

                    if ((name.length() > 0) && (name.charAt(0) != '"') && (this.varNameSet != null))
                    {
                        this.varNameSet.add(name);
                    }
                }

                return null;
            }

        case 82: // 成员变量引用或者函数的调用

            consumeToken(82);

            tk = consumeToken(71);

            // lookaheadSeqB(2) tells a method call from a field read by checking whether an
            // argument list follows the member name.
            if (lookaheadSeqB(2))
            { // 函数调用
                argumentList = arguments(execute);
                state = 1;
            }

            if (execute)
            {
                functionLine = tk.beginLine;
                functionCol = tk.beginColumn;

                if (tempObj.isSubrange())
                {
                    value = resolveValue(tempObj.getSubrangeValue(), functionLine,
                            functionCol);
                }
                else
                {
                    value = resolveValue(tempObj.getContainer(), functionLine,
                            functionCol);
                }

                if (state != 0)
                { // 函数调用
                    if (value == null)
                    {
                        throw new ParseException("被调用函数的对象为空，函数名: " + tk.image +
                            ", 行号: " + functionLine + " 列号: " + functionCol);
                    }

                    // The method is invoked by name on the resolved object through
                    // ReflectUtil.invokeMethod. A String result is quoted and any other result
                    // kept as it is. The wrapper has no owner, so a call result cannot be assigned
                    // to.
                    Object returnValue = ReflectUtil.invokeMethod(value, tk.image,
                            argumentList, functionLine, functionCol);
                    result = new WrapperObject();

                    if (returnValue instanceof String)
                    {
                        result.setContainer("\"" + (String) returnValue + "\"");
                    }
                    else
                    {
                        result.setContainer(returnValue);
                    }

                    return result;
                }

                if (state == 0)
                {
                    // A null object can neither be read from nor called on; both errors name the
                    // member.
                    if (value == null)
                    {
                        throw new ParseException("成员变量: " + tk.image + "的对象为空, 行号: " +
                            functionLine + " 列号: " + functionCol);
                    }

                    String fieldName = tk.image;

                    Object fieldValue = null;

                    // 假如不是函数调用,那么就是简单的成员变量操作
                    if (value instanceof Record)
                    {
                        fieldValue = ((Record) value).getFieldValue(fieldName);
                    }
                    else
                    {
                        // Beans are read through a getter named get plus the name with its first
                        // letter upper-cased, so status reads getStatus(). The name mpid becomes
                        // MPID first, giving getMPID().
                        if (fieldName.equals("mpid"))
                        {
                            fieldName = "MPID";
                        }

                        String methodName = "get" +
                            Character.toUpperCase(fieldName.charAt(0)) +
                            fieldName.substring(1);

                        Class klass = value.getClass();
                        Method method = null;
                        Field field1 = null;

                        try
                        {
                            // getMethod finds only public methods, inherited ones included. A
                            // getter that exists but is not public therefore falls through to the
                            // field lookup.
                            method = klass.getMethod(methodName, null);

                            // 调用方法获取值
                            fieldValue = method.invoke(value, null);
                        }
                        catch (IllegalAccessException ex)
                        {
                            throw new ParseException("获取对象的成员变量值时执行错误, 成员变量名: " +
                                fieldName + ", 行号: " + functionLine + " 列号: " +
                                functionCol + ". 详细错误信息: " + ex.getMessage());
                        }
                        catch (NoSuchMethodException ex)
                        {
                            try
                            {
                                // getField also finds only public fields, so a private field
                                // without a public getter cannot be read.
                                field1 = klass.getField(fieldName);
                                fieldValue = field1.get(value);
                            }
                            catch (NoSuchFieldException ex1)
                            {
                                throw new ParseException(
                                        "获取对象的成员变量值时执行错误, 成员变量名: " + fieldName + ", 行号: "
                                        + functionLine + " 列号: " + functionCol +
                                        ". 详细错误信息: " + "成员变量不存在.");
                            }
                            catch (IllegalAccessException ex1)
                            {
                                throw new ParseException(
                                        "获取对象的成员变量值时执行错误, 成员变量名: " + fieldName + ", 行号: "
                                        + functionLine + " 列号: " + functionCol +
                                        ". 详细错误信息: " + ex1.getMessage());
                            }
                        }
                        catch (InvocationTargetException ex)
                        {
                            throw new ParseException(
                                    "获取对象的成员变量值时执行错误, 成员变量名: " + fieldName + ", 行号: "
                                    + functionLine + " 列号: " + functionCol +
                                    ". 详细错误信息: " + ex.getMessage());
                        }
                    }

                    // Member reads return owner, name and indexType 2. expression uses these to
                    // write the same member when the read is an assignment target.
                    result = new WrapperObject();
                    result.setOwner(value);
                    result.setIndex((Object) fieldName);
                    result.setIndexType(2);

                    if (fieldValue instanceof String)
                    { // 作为字符串处理
                        result.setContainer("\"" + (String) fieldValue + "\"");
                    }
                    else
                    {
                        result.setContainer(fieldValue);
                    }

                    return result;
                }

                throw new Error("Missing return statement in function");
            }
            else
            {
                // 假如不执行,将用到的变量名登记一下
                Object containerObj = null;

                if (tempObj != null)
                {
                    if (tempObj.isSubrange())
                    {
                        containerObj = tempObj.getSubrangeValue();
                    }
                    else
                    {
                        containerObj = tempObj.getContainer();
                    }
                }

                if ((containerObj != null) &&
                        (containerObj instanceof String))
                {
                    String name = (String) containerObj;

                    if ((name.length() > 0) && (name.charAt(0) != '"') && (this.varNameSet != null))
                    {
                        this.varNameSet.add(name);
                    }
                }

                return null;
            }

        default:
            choiceFailures[45] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * Argument list for a method/procedure or built-in function
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return ArrayList
     */
    public final ArrayList arguments(boolean execute) throws ParseException
    {
        // An argument list in parentheses, possibly empty. When executing it yields the evaluated
        // values in order, with strings unquoted; otherwise it yields null.
        ArrayList result = new ArrayList();

        consumeToken(74);

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 86:
        case 87:
        case 91:
        case 92:
        case 95:
        case 99:
            result = argumentList(execute);

            break;

        default:
            choiceFailures[46] = tokenCount;
        }

        consumeToken(75);

        if (execute)
        {
            return result;
        }

        return null;
    }

    /**
     * 参数列表: Expression ( , Expression )*
     *
     * @throws ParseException
     * @return ArrayList
     */
    public final ArrayList argumentList(boolean execute) throws ParseException
    {
        // Expressions separated by kind 81. Each is evaluated as it is parsed, so arguments run
        // from left to right and their side effects happen in that order.
        ArrayList result = new ArrayList();

        Object value = expression(execute);

        if (execute)
        {
            result.add(value);
        }

        OUTER: for (;;)
        {
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);

                value = expression(execute);

                if (execute)
                {
                    result.add(value);
                }

                break;

            default:
                choiceFailures[47] = tokenCount;

                break OUTER;
            }
        }

        if (execute)
        {
            return result;
        }

        return null;
    }

    /**
     * A literal: Basic Literal | Boolean Literal | Null Literal
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return WrapperObject
     */
    public final WrapperObject literal(boolean execute) throws ParseException
    {
        // Both number kinds, 63 and 67, become Doubles parsed from the token text, so every number
        // literal, even 3, is a floating value.
        Token tk = null;
        Object result = null;
        Boolean ret = null;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 67: // Number
            tk = consumeToken(67);

            if (execute)
            {
                WrapperObject result1 = new WrapperObject();
                result1.setContainer(new Double(tk.image));

                return result1;
            }
            else
            {
                return null;
            }

        case 63: // Number
            tk = consumeToken(63);

            if (execute)
            {
                WrapperObject result1 = new WrapperObject();
                result1.setContainer(new Double(tk.image));

                return result1;
            }
            else
            {
                return null;
            }

        case 69: // char
            tk = consumeToken(69);

            if (execute)
            {
                WrapperObject result1 = new WrapperObject();
                // The first and last characters of the character literal, its delimiters, are
                // removed before parseCharLiteral sees it.
                result1.setContainer(
                        parseCharLiteral(tk.image.substring(1, tk.image.length() - 1)));

                return result1;
            }
            else
            {
                return null;
            }

        case 70: // String
            tk = consumeToken(70);

            if (execute)
            {
                WrapperObject result1 = new WrapperObject();
                // The token text is unescaped but not stripped. Its leading double quote is what
                // later makes resolveValue treat it as a string value rather than a name.
                result1.setContainer(unescape(tk.image));

                return result1;
            }
            else
            {
                return null;
            }

        case 61:
        case 62:
            ret = booleanLiteral(); // Boolean Literal

            if (execute)
            {
                WrapperObject result1 = new WrapperObject();
                result1.setContainer(ret);

                return result1;
            }
            else
            {
                return null;
            }

        case 60: // Null Literal
            // null gives a wrapper whose container is null, which resolves to null.
            result = nullLiteral();

            if (execute)
            {
                WrapperObject result1 = new WrapperObject();
                result1.setContainer(result);

                return result1;
            }
            else
            {
                return null;
            }

        default:
            choiceFailures[48] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * A boolean literal: <code>true</code> or <code>false</code>
     *
     * @throws ParseException
     * @return Boolean
     */
    public final Boolean booleanLiteral() throws ParseException
    {
        // Consumes the token even when not executing and returns one of the two shared Boolean
        // objects.
        Token tk = null;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 61: // true
            tk = consumeToken(61);

            return trueValue;

        case 62: // false
            tk = consumeToken(62);

            return falseValue;

        default:
            choiceFailures[49] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * A null literal: <code>null</code>
     *
     * @throws ParseException
     * @return Object
     */
    public final Object nullLiteral() throws ParseException
    {
        consumeToken(60);

        return null;
    }

    /**
     * CASE表达式: CASE ( WHEN 条件 THEN 表达式 )+ [ ELSE 表达式 ] END CASE
     *
     * @throws ParseException
     * @return Object
     */
    public final Object caseExpression(boolean execute) throws ParseException
    {
        // CASE with one or more WHEN condition THEN value parts and an optional ELSE, closed by
        // kind 13 and kind 18. When executing, every WHEN condition is evaluated and must be a
        // Boolean, even after a branch has matched.
        Object whenObj = null;
        boolean whenObjValue = false;
        Object result = null;
        Token tk = null;

        consumeToken(18);

        INNER: for (;;)
        {
            tk = consumeToken(19);

            whenObj = expression(execute);

            if (execute)
            {
                if (whenObj instanceof Boolean)
                {
                    whenObjValue = ((Boolean) whenObj).booleanValue();
                }
                else
                {
                    throw new ParseException("CASE表达式的WHEN子句不是一个条件表达式, 行号：" + tk.endLine +
                        " 列号：" + (tk.endColumn + 1));
                }
            }

            consumeToken(16);

            // 当前面有匹配的语句块的时候, 不再执行
            if (execute && (result != null))
            {
                whenObjValue = false;
            }

            // A THEN value runs only while no earlier branch has produced a non-null result. A
            // matching branch whose value is null leaves result null, so a later true branch can
            // still supply the value.
            Object expValue = expression(execute && whenObjValue);

            if (execute && (whenObjValue != false) && (result == null))
            {
                result = expValue;
            }

            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 19:
                break;

            default:
                choiceFailures[50] = tokenCount;

                break INNER;
            }
        }

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        case 17:
            consumeToken(17);

            // ELSE runs only when no branch produced a non-null value and the last WHEN condition
            // was false.
            if (execute && (result != null))
            {
                whenObjValue = true;
            }

            Object expValue = expression(execute && (whenObjValue == false));

            if (execute && (result == null) && (whenObjValue == false))
            {
                result = expValue;
            }

            break;

        default:
            choiceFailures[51] = tokenCount;
        }

        consumeToken(13);
        consumeToken(18);

        if (execute)
        {
            return result;
        }

        return null;
    }

    /**
     * 分派块: 分派项 ( ; 分派项 )*
     *
     * @throws ParseException
     * @return ParticipantSet
     */
    public final ParticipantSet assignmentBlock(boolean execute)
            throws ParseException
    {
        // A block of items between kind 76 and kind 77, separated by kind 80. The items apply in
        // order to one set, so AssignByUnit(u); AssignByStaff(s), EXCLUDE gives the unit's
        // participants without s.
        ParticipantSet parentCollection = new ParticipantSet();

        consumeToken(76);

        assignment(execute, parentCollection);

        OUTER: for (;;)
        {
            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 80:
                consumeToken(80);

                assignment(execute, parentCollection);

                break;

            default:
                choiceFailures[52] = tokenCount;

                break OUTER;
            }
        }

        // Kind 77 must close the block; a missing separator between items makes this fail.
        consumeToken(77);

        if (execute)
        {
            return parentCollection;
        }

        return null;
    }

    /**
     * One item: an org-based or process-relation lookup, optionally followed by kind 81 and
     * INCLUDE or EXCLUDE. Its participants are merged into parentCollection at once, so the item's
     * place in the block matters.
     */
    public final void assignment(boolean execute, ParticipantSet parentCollection)
            throws ParseException
    {
        Token tk = null; // 集合操作符(INCLUDE | EXCLUDE)

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        // 按组织机构分派
        case 46:
        case 47:
        case 48:
        case 49:
            ParticipantSet baseCollection = assignByOrg(execute);

            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 45:
                    tk = consumeToken(45);

                    break;

                case 44:
                    tk = consumeToken(44);

                    break;

                default:
                    choiceFailures[53] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                break;

            default:
                choiceFailures[54] = tokenCount;
            }

            if (execute)
            {
                // Without a modifier the item is included. EXCLUDE removes the item's participants
                // from the set built so far.
                if ((tk == null) || tk.image.equals("INCLUDE"))
                {
                    parentCollection.union(baseCollection);
                }

                if ((tk != null) && tk.image.equals("EXCLUDE"))
                {
                    parentCollection.minus(baseCollection);
                }
            }

            break;

        // 按流程关系分派
        case 50:
        case 51:
        case 53:
        case 54:
        case 55:
            // Process-relation items take the same optional modifier.
            baseCollection = assignByProcessRelation(execute);

            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 45:
                    tk = consumeToken(45);

                    break;

                case 44:
                    tk = consumeToken(44);

                    break;

                default:
                    choiceFailures[55] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                break;

            default:
                choiceFailures[56] = tokenCount;
            }

            if (execute)
            {
                if ((tk == null) || tk.image.equals("INCLUDE"))
                {
                    parentCollection.union(baseCollection);
                }

                if ((tk != null) && tk.image.equals("EXCLUDE"))
                {
                    parentCollection.minus(baseCollection);
                }
            }

            break;

        default:
            choiceFailures[57] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * 按组织机构分派: AssignByUnit | AssignByPosition | AssignByGroup | AssignByStaff
     *
     * @param execute
     *            boolean
     * @throws ParseException
     * @return ParticipantSet
     */
    public final ParticipantSet assignByOrg(boolean execute)
            throws ParseException
    {
        // toSelf holds the optional second argument of the group, position and unit forms.
        ParticipantSet baseCollection = null;
        int lineno = 0;
        int colno = 0;
        Token tk = null;
        Token tk1 = null;
        Token tk2 = null;
        Object toSelf = null; // 第二个参数, 只能是"TO_SELF"

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        // The group, position and unit forms share one shape: an id argument that is a string or a
        // list of strings, then an optional second argument that must equal TO_SELF. Each id goes
        // to the org engine, and all returned participants are added to one set.
        case 48:
            tk = consumeToken(48);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);
            String[] result1 = groupIdParam(execute);

            switch ((this.nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);

                toSelf = expression(execute);

                break;

            default:
                choiceFailures[60] = tokenCount;
            }

            consumeToken(75);

            // The TO_SELF check also runs when not executing, but toSelf is then null and the
            // check passes, so a wrong second argument is only found when the script runs.
            if ((toSelf != null)
                    &&
                    (!(toSelf instanceof String) || !"TO_SELF".equals(toSelf)))
            {
                throw new ParseException(
                        "AssignByGroup函数的第二个参数的值必须是字符串常量\"TO_SELF\"。 行号: " + lineno
                        + ", 列号: " + colno);
            }

            if (execute)
            {
                baseCollection = new ParticipantSet();

                // A null id argument gives an empty set rather than an error.
                if (result1 == null)
                {
                    return baseCollection;
                }

                int size = result1.length;

                for (int i = 0; i < size; i++)
                {
                    Participant[] participants = null;

                    try
                    {
                        // true is passed to the org engine only when TO_SELF was given and
                        // assignMode is not 1.
                        if ((this.assignMode != 1) && (toSelf != null))
                        {
                            participants = this.orgEngine.getParticipantByGroup(
                                    result1[i], true);
                        }
                        else
                        {
                            participants = this.orgEngine.getParticipantByGroup(
                                    result1[i], false);
                        }
                    }
                    catch (WorkflowException ex)
                    {
                        throw new ParseException("AssignByGroup函数执行错误: " + ex.getMessage() +
                            "。行号: " + lineno + ", 列号: " + colno);
                    }

                    if (participants != null)
                    {
                        for (int j = 0; j < participants.length; j++)
                        {
                            baseCollection.addParticipant(participants[j]);
                        }
                    }
                }

                return baseCollection;
            }
            else
            {
                return null;
            }

        case 47:
            tk = consumeToken(47);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);

            String[] result = positionIdParam(execute);

            switch ((this.nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);

                toSelf = expression(execute);

                break;

            default:
                choiceFailures[59] = tokenCount;
            }

            consumeToken(75);

            if ((toSelf != null)
                    &&
                    (!(toSelf instanceof String) || !"TO_SELF".equals(toSelf)))
            {
                throw new ParseException(
                        "AssignByPosition函数的第二个参数的值必须是字符串常量\"TO_SELF\"。 行号: " + lineno
                        + ", 列号: " + colno);
            }

            if (execute)
            {
                baseCollection = new ParticipantSet();

                if (result == null)
                {
                    return baseCollection;
                }

                int size = result.length;

                for (int i = 0; i < size; i++)
                {
                    Participant[] participants = null;

                    try
                    {
                        if ((this.assignMode != 1) && (toSelf != null))
                        {
                            participants = this.orgEngine.getParticipantByPosition(
                                    result[i], true);
                        }
                        else
                        {
                            participants = this.orgEngine.getParticipantByPosition(
                                    result[i], false);
                        }
                    }
                    catch (WorkflowException ex)
                    {
                        throw new ParseException("AssignByPosition函数执行错误: " +
                            ex.getMessage() + "。行号: " + lineno + ", 列号: " + colno);
                    }

                    if (participants != null)
                    {
                        for (int j = 0; j < participants.length; j++)
                        {
                            baseCollection.addParticipant(participants[j]);
                        }
                    }
                }

                return baseCollection;
            }
            else
            {
                return null;
            }

        case 46:
            tk = consumeToken(46);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);

            String[] result2 = unitIdParam(execute);

            switch ((this.nextTokenKind == -1)
                    ? peekTokenKind()
                    : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);

                toSelf = expression(execute);

                break;

            default:
                choiceFailures[58] = tokenCount;
            }

            consumeToken(75);

            if ((toSelf != null)
                    &&
                    (!(toSelf instanceof String) || !"TO_SELF".equals(toSelf)))
            {
                throw new ParseException(
                        "AssignByUnit函数的第二个参数的值必须是字符串常量\"TO_SELF\"。 行号: " + lineno
                        + ", 列号: " + colno);
            }

            if (execute)
            {
                baseCollection = new ParticipantSet();

                if (result2 == null)
                {
                    return baseCollection;
                }

                int size = result2.length;

                for (int i = 0; i < size; i++)
                {
                    Participant[] participants = null;

                    try
                    {
                        if ((this.assignMode != 1) && (toSelf != null))
                        {
                            participants = this.orgEngine.getParticipantByUnit(
                                    result2[i], true);
                        }
                        else
                        {
                            participants = this.orgEngine.getParticipantByUnit(
                                    result2[i], false);
                        }
                    }
                    catch (WorkflowException ex)
                    {
                        throw new ParseException(
                                "AssignByUnit函数执行错误: " + ex.getMessage() + "。行号: " +
                            lineno + ", 列号: " + colno);
                    }

                    if (participants != null)
                    {
                        for (int j = 0; j < participants.length; j++)
                        {
                            baseCollection.addParticipant(participants[j]);
                        }
                    }
                }

                return baseCollection;
            }
            else
            {
                return null;
            }

        // Staff form: staff ids, then optionally kind 52, a position argument, or kind 57. The
        // engine returns each staff member's participant entries, and the option decides which are
        // kept.
        case 49:
            tk = consumeToken(49);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);

            String[] result4 = staffIdParam(execute);

            // params holds the position argument when one was given. Its first element may be
            // DEFAULT or ALL_POSITION instead of a position id.
            String[] params = null; // 岗位过滤参数

            switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
            {
            case 81:
                consumeToken(81);

                switch ((nextTokenKind == -1)
                        ? peekTokenKind()
                        : this.nextTokenKind)
                {
                case 52:
                    tk1 = consumeToken(52);

                    break;

                case 74:
                case 95:
                case 99:
                case 76:
                case 62:
                case 63:
                case 56:
                case 60:
                case 67:
                case 86:
                case 87:
                case 18:
                case 70:
                case 61:
                case 71:
                case 91:
                case 92:
                case 69:
                    params = positionIdParam(execute);

                    break;

                case 57:
                    tk2 = consumeToken(57);

                    break;

                default:
                    choiceFailures[61] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
                }

                break;

            default:
                choiceFailures[62] = tokenCount;
            }

            consumeToken(75);

            if (execute)
            {
                baseCollection = new ParticipantSet();

                if (result4 == null)
                {
                    return baseCollection;
                }

                int size = result4.length;

                for (int i = 0; i < size; i++)
                {
                    Participant[] participants = null;

                    try
                    {
                        participants = this.orgEngine.getParticipantByStaff(result4[i]);

                        // A staff member with no entries contributes nothing.
                        if ((participants == null) || (participants.length == 0))
                        {
                            continue;
                        }

                        // 取默认的岗位
                        if ((tk1 != null) ||
                                ((tk1 == null) && (params == null) && (tk2 == null)) ||
                                ((params != null) && (params.length > 0) &&
                                 ("DEFAULT".equals(params[0]))))
                        {
                            // One entry is kept when kind 52 was given, when no option was given,
                            // or when the position argument starts with DEFAULT. It is the first
                            // entry marked default, or else the last non-null entry with its
                            // position cleared and marked default, so from P1 and P2 with neither
                            // default, P2 is kept.
                            Participant[] tempPart = new Participant[1];
                            tempPart[0] = null;

                            boolean defFound = false;

                            for (int j = 0; j < participants.length; j++)
                            {
                                if (participants[j] != null)
                                {
                                    tempPart[0] = participants[j];

                                    if (participants[j].isDefault())
                                    {
                                        defFound = true;

                                        break;
                                    }
                                }
                            }

                            if ((defFound == false) && (tempPart[0] != null))
                            { // 没有默认岗位时, 清除岗位信息并作为默认
                                tempPart[0].setPositionId(null);
                                tempPart[0].setPositionName(null);
                                tempPart[0].setPositionKind("3");
                                tempPart[0].setDefault(true);
                            }

                            participants = tempPart;
                        }

                        // 根据岗位标识进行多岗位过滤
                        if ((params != null) && (params.length > 0) &&
                                !("DEFAULT".equals(params[0])) &&
                                !("ALL_POSITION".equals(params[0])))
                        {
                            // A position list other than DEFAULT or ALL_POSITION keeps only the
                            // entries whose position id equals one of the listed ids, in the
                            // engine's order. Unused slots stay null and are skipped when adding.
                            Participant[] tempPart = new Participant[params.length];

                            for (int j = 0; j < params.length; j++)
                            {
                                tempPart[j] = null;
                            }

                            int index = 0;

                            for (int j = 0; j < participants.length; j++)
                            {
                                if (participants[j] != null)
                                {
                                    String positionId = participants[j].getPositionId();

                                    for (int k = 0; k < params.length; k++)
                                    {
                                        if ((positionId != null) &&
                                                (params[k] != null) &&
                                                (positionId.equals(params[k])))
                                        {
                                            tempPart[index] = participants[j];
                                            index++;
                                        }
                                    }
                                }
                            }

                            participants = tempPart;
                        }

                        if ((tk2 == null) && (params != null) && (params.length > 0) &&
                                "ALL_POSITION".equals(params[0]))
                        {
                        }
                    }
                    catch (WorkflowException ex)
                    {
                        throw new ParseException("AssignByStaff函数执行错误: " +
                            ex.getMessage() + "。行号: " + lineno + ", 列号: " + colno);
                    }

                    // With ALL_POSITION or kind 57 every entry from the engine is added. Null
                    // entries are skipped in every case.
                    if (participants != null)
                    {
                        for (int j = 0; j < participants.length; j++)
                        {
                            if (participants[j] != null)
                            {
                                baseCollection.addParticipant(participants[j]);
                            }
                        }
                    }
                }

                return baseCollection;
            }
            else
            {
                return null;
            }

        default:
            choiceFailures[63] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * 按流程关系分派: 流程发起者 | ExecutorOf | ExecutorOfNode | OwnerOfNode | AssignmentOfNode
     *
     * @throws ParseException
     * @return ParticipantSet
     */
    public final ParticipantSet assignByProcessRelation(boolean execute)
            throws ParseException
    {
        // Each form asks the org engine for participants tied to the current process, identified
        // by its POID.
        ParticipantSet collection = null;
        Participant[] collection1 = null;
        String nodeId = null;
        int lineno = 0;
        int colno = 0;

        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        // 流程发起者
        case 50:
            // The initiator form takes no arguments. The others take a node id expression in
            // parentheses.
            consumeToken(50);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            if (execute)
            {
                try
                {
                    collection1 =
                            this.orgEngine.getParticipantByProcessInitiator(this.processVO.
                            getPOID());
                }
                catch (WorkflowException ex)
                {
                    throw new ParseException("查询流程发起者执行错误: " + ex.getMessage() +
                        "。行号: " + lineno + ", 列号: " + colno);
                }

                collection = new ParticipantSet();

                if (collection1 != null)
                {
                    for (int j = 0; j < collection1.length; j++)
                    {
                        collection.addParticipant(collection1[j]);
                    }
                }

                return collection;
            }
            else
            {
                return null;
            }

        // 节点的执行者
        case 51:
            // Kinds 51 and 53 call the same executor lookup and differ only in the error text.
            consumeToken(51);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);

            // 节点标识
            nodeId = (String) expression(execute);

            // The node id expression must give a String when executing. When not executing it
            // gives null.
            consumeToken(75);

            if (execute)
            {
                try
                {
                    collection1 =
                            this.orgEngine.getExecutorParticipantByProcessNode(this.processVO.getPOID(),
                            nodeId);
                }
                catch (WorkflowException ex)
                {
                    throw new ParseException(
                            "ExecutorOf函数执行错误: " + ex.getMessage() + "。行号: " +
                        lineno + ", 列号: " + colno);
                }

                collection = new ParticipantSet();

                if (collection1 != null)
                {
                    for (int j = 0; j < collection1.length; j++)
                    {
                        collection.addParticipant(collection1[j]);
                    }
                }

                return collection;
            }
            else
            {
                return null;
            }

        // 节点的执行者
        case 53:
            consumeToken(53);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);

            // 节点标识
            nodeId = (String) expression(execute);

            consumeToken(75);

            if (execute)
            {
                try
                {
                    collection1 =
                            this.orgEngine.getExecutorParticipantByProcessNode(this.processVO.getPOID(),
                            nodeId);
                }
                catch (WorkflowException ex)
                {
                    throw new ParseException(
                            "ExecutorOfNode函数执行错误: " + ex.getMessage() + "。行号: " +
                        lineno + ", 列号: " + colno);
                }

                collection = new ParticipantSet();

                if (collection1 != null)
                {
                    for (int j = 0; j < collection1.length; j++)
                    {
                        collection.addParticipant(collection1[j]);
                    }
                }

                return collection;
            }
            else
            {
                return null;
            }

        // 节点的所有者
        case 54:
            // The owner and assignment forms follow the same steps with their own engine lookups.
            // A null array from the engine gives an empty set.
            consumeToken(54);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);

            // 节点标识
            nodeId = (String) expression(execute);

            consumeToken(75);

            if (execute)
            {
                try
                {
                    collection1 =
                            this.orgEngine.getOwnerParticipantByProcessNode(this.processVO.getPOID(),
                            nodeId);
                }
                catch (WorkflowException ex)
                {
                    throw new ParseException(
                            "OwnerOfNode函数执行错误: " + ex.getMessage() + "。行号: " +
                        lineno + ", 列号: " + colno);
                }

                collection = new ParticipantSet();

                if (collection1 != null)
                {
                    for (int j = 0; j < collection1.length; j++)
                    {
                        collection.addParticipant(collection1[j]);
                    }
                }

                return collection;
            }
            else
            {
                return null;
            }

        // 节点的分派对象
        case 55:
            consumeToken(55);

            if (execute)
            {
                lineno = this.token_source.lastPosition.getStartLine();
                colno = this.token_source.lastPosition.getStartColumn();
            }

            consumeToken(74);

            // 节点标识
            nodeId = (String) expression(execute);

            consumeToken(75);

            if (execute)
            {
                try
                {
                    collection1 =
                            this.orgEngine.getAssignmentParticipantByProcessNode(this.processVO.getPOID(),
                            nodeId);
                }
                catch (WorkflowException ex)
                {
                    throw new ParseException(
                            "AssignmentOfNode函数执行错误: " + ex.getMessage() + "。行号: " +
                        lineno + ", 列号: " + colno);
                }

                collection = new ParticipantSet();

                if (collection1 != null)
                {
                    for (int j = 0; j < collection1.length; j++)
                    {
                        collection.addParticipant(collection1[j]);
                    }
                }

                return collection;
            }
            else
            {
                return null;
            }

        default:
            choiceFailures[64] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }
    }

    /**
     * 接收到的unitId
     * 若执行,则返回变量;若不执行则返回null
     *
     * @throws ParseException
     * @return String[]
     */
    public final String[] unitIdParam(boolean execute) throws ParseException
    {
        // All four id helpers return orgEntityIdParam's result unchanged when executing and null
        // otherwise.
        String[] result = orgEntityIdParam(execute);

        if (execute)
        {
            return result;
        }

        return null;
    }

    /**
     * 接收到的positionId
     * 若执行,则返回变量;若不执行则返回null
     *
     * @throws ParseException
     * @return String[]
     */
    public final String[] positionIdParam(boolean execute)
            throws ParseException
    {
        String[] result = orgEntityIdParam(execute);

        if (execute)
        {
            return result;
        }

        return null;
    }

    /**
     * 接收到的groupId
     * 若执行,则返回变量;若不执行则返回null
     *
     * @throws ParseException
     * @return String[]
     */
    public final String[] groupIdParam(boolean execute) throws ParseException
    {
        String[] result = orgEntityIdParam(execute);

        if (execute)
        {
            return result;
        }

        return null;
    }

    /**
     * 接收到的staffId
     * 若执行,则返回变量;若不执行则返回null
     *
     * @throws ParseException
     * @return String[]
     */
    public final String[] staffIdParam(boolean execute) throws ParseException
    {
        String[] result = orgEntityIdParam(execute);

        if (execute)
        {
            return result;
        }

        return null;
    }

    /**
     * 接收到的一个或一串组织机构标识
     *
     * @throws ParseException
     * @return String[]
     */
    public final String[] orgEntityIdParam(boolean execute)
            throws ParseException
    {
        // Accepts a CASE expression or any expression and turns its value into an array of ids.
        Object obj = null;
        Object[] objectArray;
        String idstr = null;
        String[] idstrArray;
        int lineno = 0;
        int colno = 0;

        // The position after the argument is kept for the messages below.
        switch ((nextTokenKind == -1) ? peekTokenKind() : this.nextTokenKind)
        {
        /**
         * 这里处理两种情况:
         * 1. 经过Case处理的字符串
         * 2. 字符串常量或者变量
         */
        // case处理的字符串
        case 18:
            obj = caseExpression(execute);

            // 保存下行号,列号
            if (execute)
            {
                lineno = this.token_source.lastPosition.getLine();
                colno = this.token_source.lastPosition.getColumn();
            }

            break;

        // 字符串常量或者变量
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 67:
        case 69:
        case 70:
        case 71:
        case 74:
        case 76:
        case 86:
        case 87:
        case 91:
        case 92:
        case 95:
        case 99:
            obj = expression(execute);

            // 保存下行号,列号
            if (execute)
            {
                lineno = this.token_source.lastPosition.getLine();
                colno = this.token_source.lastPosition.getColumn();
            }

            break;

        default:
            choiceFailures[65] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
        }

        // 假如执行则进行校验，否则不校验
        if (execute)
        {
            // A List must hold only Strings and gives one id per element, in list order; an empty
            // List gives an empty array. A single String gives a one-element array, null gives
            // null, which callers turn into an empty set, and any other value is refused.
            if (obj != null)
            {
                if ((obj instanceof List) || (obj instanceof String))
                {
                    if (obj instanceof List)
                    {
                        objectArray = ((List) obj).toArray();
                        idstrArray = new String[objectArray.length];

                        for (int i = 0; i < objectArray.length; i++)
                        {
                            if (objectArray[i] instanceof String)
                            {
                                idstr = (String) objectArray[i];
                                idstrArray[i] = idstr;
                            }
                            else
                            {
                                throw new ParseException("组织对象的标识符应该是字符串或字符串列表, 行号: " + lineno +
                                    " 列号: " + colno);
                            }
                        }

                        return idstrArray;
                    }
                    else
                    {
                        idstr = (String) obj;
                        idstrArray = new String[1];
                        idstrArray[0] = idstr;

                        return idstrArray;
                    }
                }
                else
                {
                    throw new ParseException("组织对象的标识符应该是字符串或字符串列表, 行号: " + lineno +
                        " 列号: " + colno);
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    // 预测后面是否是 ". 名称"
    private final boolean lookaheadSeqA(int lookaheadLimit)
    {
        // Syntactic lookahead that consumes nothing. The scan starts after the current token with
        // a budget of lookaheadLimit tokens. matchMemberAccess returns true on a mismatch, negated
        // here to false; a full match either returns false or throws lookaheadException once the
        // budget is spent, and both mean success.
        this.lookaheadLimit = lookaheadLimit;
        this.lookaheadToken = token;
        lastLookaheadToken = lookaheadToken;

        try
        {
            return !matchMemberAccess();
        }
        catch (LookaheadException ls)
        {
            return true;
        }
        finally
        {
            // The run is saved even when it fails, so generateParseException can replay it if an
            // error happens at this position.
            saveLookahead(0, lookaheadLimit);
        }
    }

    // 预测后面是否是参数列表
    private final boolean lookaheadSeqB(int lookaheadLimit)
    {
        // Same scheme for an argument list after a member name; its runs are saved in slot 1.
        this.lookaheadLimit = lookaheadLimit;
        this.lookaheadToken = token;
        lastLookaheadToken = lookaheadToken;

        try
        {
            return !matchCallArguments();
        }
        catch (LookaheadException ls)
        {
            return true;
        }
        finally
        {
            saveLookahead(1, lookaheadLimit);
        }
    }

    // 以下match方法在不匹配时返回true

    private final boolean matchUnaryNotPlusMinusChoice()
    {
        // Alternatives are tried in order from the same saved cursor. The rule fails only if every
        // alternative fails, and a success leaves the cursor after the matched tokens.
        Token sa = lookaheadToken;

        if (matchNotOrComplement())
        {
            lookaheadToken = sa;

            if (matchPostfix())
            {
                return true;
            }
        }

        return false;
    }

    private final boolean matchNotOrComplement()
    {
        Token sa = lookaheadToken;

        if (scanToken(99))
        {
            lookaheadToken = sa;

            if (scanToken(95))
            {
                return true;
            }
        }

        return false;
    }

    private final boolean matchRelational()
    {
        if (matchShift())
        {
            return true;
        }

        return false;
    }

    private final boolean matchAdditive()
    {
        if (matchMultiplicative())
        {
            return true;
        }

        return false;
    }

    private final boolean matchCallArguments()
    {
        if (matchArguments())
        {
            return true;
        }

        return false;
    }

    private final boolean matchIntLiteralToken()
    {
        if (scanToken(67))
        {
            return true;
        }

        return false;
    }

    private final boolean matchAnd()
    {
        if (matchEquality())
        {
            return true;
        }

        return false;
    }

    private final boolean matchIdentifierToken()
    {
        if (scanToken(71))
        {
            return true;
        }

        return false;
    }

    private final boolean matchInclusiveOr()
    {
        if (matchExclusiveOr())
        {
            return true;
        }

        return false;
    }

    private final boolean matchFloatToken()
    {
        if (scanToken(63))
        {
            return true;
        }

        return false;
    }

    private final boolean matchLiteralChoice()
    {
        // Tries each literal token kind in turn, as literal does, restoring the cursor before each
        // attempt.
        Token sa = lookaheadToken;

        if (matchFloatToken())
        {
            lookaheadToken = sa;

            if (matchIntLiteralToken())
            {
                lookaheadToken = sa;

                if (matchCharToken())
                {
                    lookaheadToken = sa;

                    if (matchStringToken())
                    {
                        lookaheadToken = sa;

                        if (matchBooleanLiteralRule())
                        {
                            lookaheadToken = sa;

                            if (matchNullLiteral())
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    private final boolean matchConditionalOr()
    {
        if (matchConditionalAnd())
        {
            return true;
        }

        return false;
    }

    /**
     * Matches kind 82 followed by kind 71, the dot-and-name pair that primaryPrefix consumes when
     * lookaheadSeqA succeeds.
     */
    private final boolean matchMemberAccess()
    {
        if (scanToken(82))
        {
            return true;
        }

        if (scanToken(71))
        {
            return true;
        }

        return false;
    }

    private final boolean matchUnaryChoice()
    {
        Token sa = lookaheadToken;

        if (matchSign())
        {
            lookaheadToken = sa;

            if (matchPreIncrement())
            {
                lookaheadToken = sa;

                if (matchPreDecrement())
                {
                    lookaheadToken = sa;

                    if (matchUnaryNotPlusMinus())
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private final boolean matchSign()
    {
        Token sa = lookaheadToken;

        if (scanToken(86))
        {
            lookaheadToken = sa;

            if (scanToken(87))
            {
                return true;
            }
        }

        return false;
    }

    private final boolean matchNullToken()
    {
        if (scanToken(60))
        {
            return true;
        }

        return false;
    }

    private final boolean matchUnary()
    {
        if (matchUnaryChoice())
        {
            return true;
        }

        return false;
    }

    private final boolean matchPrimaryPrefix()
    {
        if (matchPrimaryPrefixChoice())
        {
            return true;
        }

        return false;
    }

    private final boolean matchNewToken()
    {
        if (scanToken(56))
        {
            return true;
        }

        return false;
    }

    private final boolean matchParenToken()
    {
        if (scanToken(74))
        {
            return true;
        }

        return false;
    }

    private final boolean matchFalseToken()
    {
        if (scanToken(62))
        {
            return true;
        }

        return false;
    }

    private final boolean matchMultiplicative()
    {
        if (matchUnary())
        {
            return true;
        }

        return false;
    }

    private final boolean matchPrimaryPrefixChoice()
    {
        Token sa = lookaheadToken;

        if (matchLiteral())
        {
            lookaheadToken = sa;

            if (matchParenToken())
            {
                lookaheadToken = sa;

                if (matchNewToken())
                {
                    lookaheadToken = sa;

                    if (matchIdentifierToken())
                    {
                        lookaheadToken = sa;

                        if (matchAssignBlock())
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private final boolean matchLiteral()
    {
        if (matchLiteralChoice())
        {
            return true;
        }

        return false;
    }

    private final boolean matchTrueToken()
    {
        if (scanToken(61))
        {
            return true;
        }

        return false;
    }

    private final boolean matchBooleanLiteral()
    {
        Token sa = lookaheadToken;

        if (matchTrueToken())
        {
            lookaheadToken = sa;

            if (matchFalseToken())
            {
                return true;
            }
        }

        return false;
    }

    private final boolean matchExpression()
    {
        if (matchConditionalOr())
        {
            return true;
        }

        return false;
    }

    private final boolean matchShift()
    {
        if (matchAdditive())
        {
            return true;
        }

        return false;
    }

    private final boolean matchEquality()
    {
        if (matchRelational())
        {
            return true;
        }

        return false;
    }

    private final boolean matchArgumentList()
    {
        if (matchExpression())
        {
            return true;
        }

        return false;
    }

    private final boolean matchPrimary()
    {
        if (matchPrimaryPrefix())
        {
            return true;
        }

        return false;
    }

    private final boolean matchExclusiveOr()
    {
        if (matchAnd())
        {
            return true;
        }

        return false;
    }

    private final boolean matchAssignBlockToken()
    {
        if (scanToken(76))
        {
            return true;
        }

        return false;
    }

    private final boolean matchConditionalAnd()
    {
        if (matchInclusiveOr())
        {
            return true;
        }

        return false;
    }

    private final boolean matchNullLiteral()
    {
        if (matchNullToken())
        {
            return true;
        }

        return false;
    }

    /**
     * Opening kind 74, an optional argument list, then kind 75. With the budget of 2 that
     * lookaheadSeqB gives, the scan succeeds when the token after the opening one can start an
     * argument or is the closing kind.
     */
    private final boolean matchArguments()
    {
        if (scanToken(74))
        {
            return true;
        }

        Token sa = lookaheadToken;

        if (matchArgumentList())
        {
            lookaheadToken = sa;
        }

        if (scanToken(75))
        {
            return true;
        }

        return false;
    }

    private final boolean matchIncrementToken()
    {
        if (scanToken(91))
        {
            return true;
        }

        return false;
    }

    private final boolean matchPostfix()
    {
        if (matchPrimary())
        {
            return true;
        }

        return false;
    }

    private final boolean matchBooleanLiteralRule()
    {
        if (matchBooleanLiteral())
        {
            return true;
        }

        return false;
    }

    private final boolean matchUnaryNotPlusMinus()
    {
        if (matchUnaryNotPlusMinusChoice())
        {
            return true;
        }

        return false;
    }

    private final boolean matchStringToken()
    {
        if (scanToken(70))
        {
            return true;
        }

        return false;
    }

    private final boolean matchDecrementToken()
    {
        if (scanToken(92))
        {
            return true;
        }

        return false;
    }

    private final boolean matchPreDecrement()
    {
        if (matchDecrementToken())
        {
            return true;
        }

        return false;
    }

    private final boolean matchPreIncrement()
    {
        if (matchIncrementToken())
        {
            return true;
        }

        return false;
    }

    private final boolean matchCharToken()
    {
        if (scanToken(69))
        {
            return true;
        }

        return false;
    }

    private final boolean matchAssignBlock()
    {
        if (matchAssignBlockToken())
        {
            return true;
        }

        return false;
    }

    /**
     * Row i of each table belongs to choice point i, matching the 66 choiceFailures slots. The
     * values are bit masks, read only by generateParseException.
     */
    private static void initFirstSet0()
    {
        firstSet0 =
                new int[] {
                2048, 16384, 0, -268435456, 0, 0, 0, -268435456, 0, 263225344,
                263225344, 0, 263225344, 263225344, 131072, 0, 100663296, 0, 263225344, 262144,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                524288, 131072, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 262144, 0, 0, 0, 262144
        };
    }

    /**
     * Bits in this table stand for kinds 32 to 63.
     */
    private static void initFirstSet1()
    {
        firstSet1 =
                new int[] {
                0, 0, 0, 31, 0, 0, 0, 31, 0, -251658240,
                -251658240, -251658240, -251658240, -251658240, 0, -251658240, 0, -251658240, -251658240, -251658240,
                0, 0, 0, 0, 0, 0, 0, 0, 288, 288,
                0, 0, 1536, 1536, 2048, 2048, 0, -251658240, 0, -251658240,
                64, 64, 0, -251658240, 0, 0, -251658240, 0, -268435456, 1610612736,
                0, 0, 0, 12288, 0, 12288, 0, 15712256, 0, 0,
                0, -217055232, 0, 245760, 15466496, -251658240
        };
    }

    /**
     * Bits in this table stand for kinds 64 to 95.
     */
    private static void initFirstSet2()
    {
        firstSet2 =
                new int[] {
                0, 0, 4096, 0, 131072, 262144, 1024, 0, 2097152, -1732176664,
                -1732176664, -1732242200, -1732176664, -1732176664, 0, -1732242200, 0, -1732242200, -1732176664, -1732242200,
                2097152, 536870912, 1073741824, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 12582912, 12582912, 117440512, 117440512, 12582912, -1732242200, Integer.MIN_VALUE, -2147478296,
                402653184, 402653184, 279552, 5352, 1048576, 279552, -1732242200, 131072, 104, 0,
                0, 0, 65536, 0, 131072, 0, 131072, 0, 131072, 131072,
                131072, -1732242200, 131072, 0, 0, -1732242200
        };
    }

    /**
     * Bits in this table stand for kinds from 96 upward.
     */
    private static void initFirstSet3()
    {
        firstSet3 =
                new int[] {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 8,
                8, 8, 8, 8, 0, 8, 0, 8, 8, 8,
                0, 0, 0, 1, 4, 2, 48, 48, 960, 960,
                7168, 7168, 0, 0, 0, 0, 0, 8, 8, 8,
                0, 0, 0, 0, 0, 0, 8, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 8, 0, 0, 0, 8
        };
    }

    /**
     * 从InputStream构造解析器
     */
    public AssignPolicyParser(InputStream stream)
    {
        // Each constructor and each ReInit brings the parser to the same start: an empty head
        // token, no cached next kind, tokenCount 0, every choice point unrecorded at -1, and new
        // lookahead nodes.
        this.charStream = new CharStreamReader(stream, 1, 1);
        this.token_source = new TokenManager(this.charStream);
        // The empty head token is never returned as a result. consumeToken and peekTokenKind link
        // real tokens after it through next.
        this.token = new Token();
        nextTokenKind = -1;
        tokenCount = 0;

        for (int i = 0; i < 66; i++)
        {
            choiceFailures[i] = -1;
        }

        for (int i = 0; i < this.lookaheadStates.length; i++)
        {
            this.lookaheadStates[i] = new LookaheadNode();
        }
    }

    /**
     * 重新设置一个InputStream对象
     * @param stream InputStream
     */
    public void ReInit(InputStream stream)
    {
        // Reuses the existing character stream and token manager, so they must already exist, as
        // they do after the InputStream or Reader constructors.
        this.charStream.reInit(stream, 1, 1);
        this.token_source.reInit(this.charStream);
        this.token = new Token();
        nextTokenKind = -1;
        tokenCount = 0;

        for (int i = 0; i < 66; i++)
        {
            choiceFailures[i] = -1;
        }

        for (int i = 0; i < this.lookaheadStates.length; i++)
        {
            this.lookaheadStates[i] = new LookaheadNode();
        }
    }

    /**
     * 从Reader构造解析器
     */
    public AssignPolicyParser(Reader stream)
    {
        this.charStream = new CharStreamReader(stream, 1, 1);
        this.token_source = new TokenManager(this.charStream);
        this.token = new Token();
        nextTokenKind = -1;
        tokenCount = 0;

        for (int i = 0; i < 66; i++)
        {
            choiceFailures[i] = -1;
        }

        for (int i = 0; i < this.lookaheadStates.length; i++)
        {
            this.lookaheadStates[i] = new LookaheadNode();
        }
    }

    /**
     * 重新设置一个Reader对象
     * @param stream Reader
     */
    public void ReInit(Reader stream)
    {
        this.charStream.reInit(stream, 1, 1);
        this.token_source.reInit(this.charStream);
        this.token = new Token();
        nextTokenKind = -1;
        tokenCount = 0;

        for (int i = 0; i < 66; i++)
        {
            choiceFailures[i] = -1;
        }

        for (int i = 0; i < this.lookaheadStates.length; i++)
        {
            this.lookaheadStates[i] = new LookaheadNode();
        }
    }

    /**
     * 从TokenManager构造解析器
     */
    public AssignPolicyParser(TokenManager tm)
    {
        // charStream stays null here, so the ReInit forms that take a stream or a reader need an
        // instance built from a stream or reader.
        this.token_source = tm;
        this.token = new Token();
        nextTokenKind = -1;
        tokenCount = 0;

        for (int i = 0; i < 66; i++)
        {
            choiceFailures[i] = -1;
        }

        for (int i = 0; i < this.lookaheadStates.length; i++)
        {
            this.lookaheadStates[i] = new LookaheadNode();
        }
    }

    /**
     * 重新设置一个TokenManager对象
     * @param tm TokenManager
     */
    public void ReInit(TokenManager tm)
    {
        // Swaps in another token manager and leaves the character stream field as it is.
        this.token_source = tm;
        this.token = new Token();
        nextTokenKind = -1;
        tokenCount = 0;

        for (int i = 0; i < 66; i++)
        {
            choiceFailures[i] = -1;
        }

        for (int i = 0; i < this.lookaheadStates.length; i++)
        {
            this.lookaheadStates[i] = new LookaheadNode();
        }
    }

    /**
     * Moves to the next token, reusing it if a lookahead already linked it into the chain, and
     * checks its kind. On success tokenCount rises. On failure token is restored, so the failing
     * position stays current for the ParseException.
     */
    private final Token consumeToken(int kind) throws ParseException
    {
        Token oldToken;

        if ((oldToken = this.token).next != null)
        {
            this.token = this.token.next;
        }
        else
        {
            this.token = this.token.next = this.token_source.nextToken();
        }

        nextTokenKind = -1;

        if (this.token.kind == kind)
        {
            tokenCount++;

            // Every 100 successful consumes, lookahead nodes whose expiry lies behind tokenCount
            // drop their token, so the lookahead lists no longer hold old tokens.
            if (++lookaheadCacheCounter > 100)
            {
                lookaheadCacheCounter = 0;

                for (int i = 0; i < this.lookaheadStates.length; i++)
                {
                    for (LookaheadNode node = this.lookaheadStates[i];
                            node != null; node = node.next)
                    {
                        if (node.expiry < tokenCount)
                        {
                            node.token = null;
                        }
                    }
                }
            }

            return this.token;
        }

        // expectedKind lets generateParseException list the required kind next to those from the
        // choice points.
        this.token = oldToken;
        expectedKind = kind;
        throw generateParseException();
    }

    // 预测时检查下一个词法单元, 不匹配时返回true
    private final boolean scanToken(int kind)
    {
        // At the frontier a step costs one unit of lookaheadLimit and may pull a new token from
        // the token manager. That token is linked into the chain so consumeToken later reuses it
        // instead of reading again. Behind the frontier the cursor just follows next.
        if (this.lookaheadToken == lastLookaheadToken)
        {
            lookaheadLimit--;

            if (this.lookaheadToken.next == null)
            {
                Token sav = this.lookaheadToken;
                Token nextTk = this.token_source.nextToken();
                sav.next = nextTk;
                this.lookaheadToken = nextTk;
                lastLookaheadToken = nextTk;
            }
            else
            {
                this.lookaheadToken = this.lookaheadToken.next;
                lastLookaheadToken = lookaheadToken;
            }
        }
        else
        {
            this.lookaheadToken = this.lookaheadToken.next;
        }

        // While a replay for an error report runs, the distance from token to the cursor is
        // recorded together with the kind tried there.
        if (collectingExpectations)
        {
            int i = 0;
            Token tok;

            for (tok = this.token;
                    (tok != null) && (tok != lookaheadToken); tok = tok.next)
            {
                i++;
            }

            if (tok != null)
            {
                recordExpectation(kind, i);
            }
        }

        // Returns true on a mismatch. A match that spends the last unit of the budget on the
        // frontier throws lookaheadException, which the callers treat as success.
        if (this.lookaheadToken.kind != kind)
        {
            return true;
        }

        if ((lookaheadLimit == 0) && (this.lookaheadToken == lastLookaheadToken))
        {
            throw lookaheadException;
        }

        return false;
    }

    /**
     * Advances without checking the kind. It follows the same chain as consumeToken and clears the
     * cached next kind.
     */
    public final Token getNextToken()
    {
        if (this.token.next != null)
        {
            token = this.token.next;
        }
        else
        {
            token = this.token.next = this.token_source.nextToken();
        }

        nextTokenKind = -1;
        tokenCount++;

        return token;
    }

    /**
     * Returns the token index places after the current one, or after the lookahead cursor while
     * lookingAhead is set, reading and linking tokens as needed. getToken(0) returns the starting
     * token itself.
     */
    public final Token getToken(int index)
    {
        Token t = lookingAhead ? lookaheadToken : this.token;

        for (int i = 0; i < index; i++)
        {
            if (t.next != null)
            {
                t = t.next;
            }
            else
            {
                t = t.next = this.token_source.nextToken();
            }
        }

        return t;
    }

    private final int peekTokenKind()
    {
        // Reads the kind of token.next, fetching it into the chain if it is absent, and caches it
        // in nextTokenKind. jj_nt holds the next token when it already existed and null when it
        // had to be fetched.
        if ((this.jj_nt = this.token.next) == null)
        {
            return this.nextTokenKind = (this.token.next = this.token_source.nextToken()).kind;
        }

        return this.nextTokenKind = this.jj_nt.kind;
    }

    private void recordExpectation(int kind, int pos)
    {
        // Positions of 100 or more would not fit currentPath and are ignored.
        if (pos >= 100)
        {
            return;
        }

        // A kind at pos = pathLength + 1 extends the path. Any other pos first stores the path as
        // a sequence, if it is non-empty and not already present with the same kinds, then cuts
        // the path to pos - 1 and puts the kind at pos. The call (0, 0) only flushes.
        if (pos == this.pathLength + 1)
        {
            this.currentPath[this.pathLength++] = kind;
        }
        else if (this.pathLength != 0)
        {
            this.currentSequence = new int[this.pathLength];

            for (int i = 0; i < this.pathLength; i++)
            {
                this.currentSequence[i] = this.currentPath[i];
            }

            boolean exists = false;

            for (Enumeration en = this.expectedSequences.elements();
                    en.hasMoreElements();)
            {
                int[] oldSequence = (int[]) en.nextElement();

                if (oldSequence.length == this.currentSequence.length)
                {
                    exists = true;

                    for (int i = 0; i < this.currentSequence.length; i++)
                    {
                        if (oldSequence[i] != this.currentSequence[i])
                        {
                            exists = false;

                            break;
                        }
                    }

                    if (exists)
                    {
                        break;
                    }
                }
            }

            if (!exists)
            {
                this.expectedSequences.addElement(this.currentSequence);
            }

            if (pos != 0)
            {
                this.currentPath[(this.pathLength = pos) - 1] = kind;
            }
        }
    }

    public ParseException generateParseException()
    {
        // Builds the error from three sources: the kind consumeToken wanted, the kinds of every
        // choice point whose slot equals tokenCount, and longer sequences from replayed
        // lookaheads. For example, if a choice point failed here and bit 5 of its firstSet1 row is
        // set, kind 37 is listed.
        this.expectedSequences.removeAllElements();

        boolean[] arr = new boolean[109];

        for (int i = 0; i < 109; i++)
        {
            arr[i] = false;
        }

        if (this.expectedKind >= 0)
        {
            arr[this.expectedKind] = true;
            this.expectedKind = -1;
        }

        // Each flagged kind then becomes a one-element expected sequence.
        for (int i = 0; i < 66; i++)
        {
            if (this.choiceFailures[i] == tokenCount)
            {
                for (int j = 0; j < 32; j++)
                {
                    if ((firstSet0[i] & (1 << j)) != 0)
                    {
                        arr[j] = true;
                    }

                    if ((firstSet1[i] & (1 << j)) != 0)
                    {
                        arr[32 + j] = true;
                    }

                    if ((firstSet2[i] & (1 << j)) != 0)
                    {
                        arr[64 + j] = true;
                    }

                    if ((firstSet3[i] & (1 << j)) != 0)
                    {
                        arr[96 + j] = true;
                    }
                }
            }
        }

        for (int i = 0; i < 109; i++)
        {
            if (arr[i])
            {
                this.currentSequence = new int[1];
                this.currentSequence[0] = i;
                this.expectedSequences.addElement(this.currentSequence);
            }
        }

        this.pathLength = 0;
        // The replay adds multi-token sequences, and recordExpectation(0, 0) flushes the last
        // path.
        collectExpectations();
        recordExpectation(0, 0);

        int[][] seq = new int[this.expectedSequences.size()][];

        for (int i = 0; i < this.expectedSequences.size(); i++)
        {
            seq[i] = (int[]) this.expectedSequences.elementAt(i);
        }

        // tokenImage, taken from ParserConstants, is passed along so the exception can name kinds.
        return new ParseException(this.token, seq, tokenImage);
    }

    public final void enable_tracing()
    {
    }

    public final void disable_tracing()
    {
    }

    private final void collectExpectations()
    {
        // Replays every saved run whose expiry is above tokenCount, from its saved start token and
        // budget. While collectingExpectations is on, scanToken records what each step tried.
        collectingExpectations = true;

        for (int i = 0; i < 2; i++)
        {
            LookaheadNode node = this.lookaheadStates[i];

            do
            {
                if (node.expiry > tokenCount)
                {
                    this.lookaheadLimit = node.argCount;
                    this.lastLookaheadToken = this.lookaheadToken = node.token;

                    switch (i)
                    {
                    case 0:
                        matchMemberAccess();

                        break;

                    case 1:
                        matchCallArguments();

                        break;

                    default:
                        break;
                    }
                }

                node = node.next;
            }
            while (node != null);
        }

        collectingExpectations = false;
    }

    private final void saveLookahead(int state, int lookaheadLimit)
    {
        LookaheadNode node;

        // Reuses the first node in the slot's list whose expiry is not above tokenCount, or
        // appends a new node.
        for (node = this.lookaheadStates[state]; node.expiry > tokenCount; node = node.next)
        {
            if (node.next == null)
            {
                node = node.next = new LookaheadNode();

                break;
            }
        }

        // The expiry is tokenCount plus the tokens actually scanned, so a run with budget 2 that
        // used both tokens at tokenCount 10 expires at 12.
        node.expiry = tokenCount + lookaheadLimit - this.lookaheadLimit;
        node.token = this.token;
        node.argCount = lookaheadLimit;
    }

    /**
     * One saved lookahead run: expiry is the tokenCount from which it no longer counts, token is
     * where it started, argCount is its budget, and next links the following run in the same slot.
     */
    static final class LookaheadNode
    {
        /**
         * Compared with tokenCount both by saveLookahead, to reuse a node, and by consumeToken, to
         * drop its token.
         */
        int expiry;
        Token token;
        int argCount;
        LookaheadNode next;
    }

    /**
     * Thrown only by scanToken to end a lookahead once its budget is spent on matching tokens. As
     * an Error it is not caught by the catch (Exception) blocks in this class, and methods need
     * not declare it.
     */
    private static final class LookaheadException extends Error
    {
    }
}
